// STAND-IN for the Umeng analytics SDK, which no registry serves with these calls (see README).
package com.umeng.commonsdk;

import android.content.Context;

/**
 * STAND-IN for the Umeng SDK's UMConfigure (no served version matches the calls here). It keeps
 * the configuration it was given so a run can read it.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public static boolean sLogEnabled;
    public static String sAppKey;
    public static String sChannel;
    public static int sDeviceType;
    public static String sPushSecret;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    /**
     * Stores arguments only and ignores context; Umeng's init starts the SDK.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        sAppKey = appkey;
        sChannel = channel;
        sDeviceType = deviceType;
        sPushSecret = pushSecret;
    }
}
