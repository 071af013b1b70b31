// STAND-IN for the game's native library "brirator" (see README).
package com.brirator.nativelib;

import android.os.Build;

import com.brirator.framework.LySdkNative;
import com.brirator.framework.ads.AdNative;
import com.brirator.framework.pay.PayNative;
import com.brirator.framework.share.ShareNative;
import com.brirator.framework.utils.SysConfigNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * STAND-IN for the game's native library "brirator" (a whole engine, not rebuilt here). Its
 * `native` methods are Robolectric shadows: nativeGetProperty answers from the game's settings in
 * game.properties beside this file, the device values nativeInit reads through
 * SysConfigNative.initProperties(), and values a run puts in; every other native call is kept in
 * order with its arguments and logged.
 */
public class NativeLibrary {

    /** One call that reached native code. */
    public static class Call {
        public final String name;
        public final List<Object> args;

        Call(String name, Object... args) {
            this.name = name;
            this.args = Arrays.asList(args);
        }

        @Override
        public String toString() {
            return name + args;
        }
    }

    private static final List<Call> sCalls = new ArrayList<>();
    private static final Map<String, String> sPutValues = new HashMap<>();
    private static Map<String, String> sDeviceValues = new HashMap<>();
    private static final Properties sGameSettings = new Properties();

    static {
        try (InputStream in = NativeLibrary.class.getResourceAsStream("game.properties")) {
            sGameSettings.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("game.properties of the native stand-in is missing", e);
        }
    }

    public static synchronized void put(String key, String value) {
        sPutValues.put(key, value);
    }

    public static synchronized List<Call> calls() {
        return new ArrayList<>(sCalls);
    }

    /** The argument lists of each call of that name, in order. */
    public static synchronized List<List<Object>> calls(String name) {
        List<List<Object>> result = new ArrayList<>();
        for (Call call : sCalls) {
            if (call.name.equals(name)) {
                result.add(call.args);
            }
        }
        return result;
    }

    public static synchronized void reset() {
        sCalls.clear();
        sPutValues.clear();
        sDeviceValues = new HashMap<>();
    }

    static synchronized void record(String name, Object... args) {
        Call call = new Call(name, args);
        sCalls.add(call);
        System.out.println("[native] " + call);
    }

    static synchronized String getProperty(String key) {
        if (sPutValues.containsKey(key)) {
            return sPutValues.get(key);
        }
        if (sDeviceValues.containsKey(key)) {
            return sDeviceValues.get(key);
        }
        return sGameSettings.getProperty(key);
    }

    @Implements(LySdkNative.class)
    public static class ShadowLySdkNative {
        @Implementation
        protected static void nativeInit() {
            HashMap<String, String> deviceValues = SysConfigNative.initProperties();
            // The engine reads these two itself.
            deviceValues.put("model", Build.MODEL);
            deviceValues.put("osVersion", Build.VERSION.RELEASE);
            synchronized (NativeLibrary.class) {
                sDeviceValues = deviceValues;
            }
            record("nativeInit");
        }

        @Implementation
        protected static void nativeOnExitGame(boolean bExit) {
            record("nativeOnExitGame", bExit);
        }
    }

    @Implements(SysConfigNative.class)
    public static class ShadowSysConfigNative {
        @Implementation
        protected static String nativeGetProperty(String key) {
            return getProperty(key);
        }
    }

    @Implements(AdNative.class)
    public static class ShadowAdNative {
        @Implementation
        protected static void nativeGameAwaken() {
            record("nativeGameAwaken");
        }

        @Implementation
        protected static void nativeSetAdItemStatus(int adItemId, int adItemStatus) {
            record("nativeSetAdItemStatus", adItemId, adItemStatus);
        }

        @Implementation
        protected static void nativeSetAdItemManualCheckStatus(int adItemId) {
            record("nativeSetAdItemManualCheckStatus", adItemId);
        }

        @Implementation
        protected static void nativeOpenAdItemResult(int adItemId, boolean ieSuccess) {
            record("nativeOpenAdItemResult", adItemId, ieSuccess);
        }

        @Implementation
        protected static void nativeOnAdItemReward(int adItemId) {
            record("nativeOnAdItemReward", adItemId);
        }

        @Implementation
        protected static void nativeOnAdClicked(int adItemId) {
            record("nativeOnAdClicked", adItemId);
        }
    }

    @Implements(PayNative.class)
    public static class ShadowPayNative {
        @Implementation
        protected static void nativeOnPayFinish(HashMap<String, String> request, HashMap<String, String> response) {
            record("nativeOnPayFinish", request, response);
        }

        @Implementation
        protected static void nativeInsertFeeInfo(String payType, String feeConfigString) {
            record("nativeInsertFeeInfo", payType, feeConfigString);
        }
    }

    @Implements(ShareNative.class)
    public static class ShadowShareNative {
        @Implementation
        protected static void nativeOnShareFinish(int state, String msg) {
            record("nativeOnShareFinish", state, msg);
        }
    }
}
