package com.brirator.framework.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Body encoding of the game server's protocol: Base64 of the UTF-8 text.
 */
public class DataEncode {

    public static String encode(String text) {
        // NO_WRAP keeps the output on one line, with no line breaks inserted.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String data) {
        // Input that is not valid Base64 makes decode throw IllegalArgumentException.
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
