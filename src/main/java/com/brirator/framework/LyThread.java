package com.brirator.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler shared by the SDK; work handed to runOnUiThread is posted and runs later, in
 * the order it was posted.
 */
public class LyThread {
    private static Handler mHandler;

    public static void init() {
        // Posts go to the main looper whatever thread calls init.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static Handler getHandler() {
        return mHandler;
    }

    public static void runOnUiThread(Runnable runnable) {
        // mHandler is set only in init, so calling this before init throws NullPointerException.
        mHandler.post(runnable);
    }
}
