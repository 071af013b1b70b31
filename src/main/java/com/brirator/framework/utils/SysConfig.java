/*
 * Static access to configuration values held on the native side. Every lookup goes through
 * SysConfigNative.nativeGetProperty with a string key, mostly the constants below. The int and
 * boolean helpers parse that string and fall back to a default on failure. isDebug and
 * isDevelopmentDevice build on the int helper, and the named getters return the raw native
 * strings.
 */
package com.brirator.framework.utils;

public class SysConfig {

    /**
     * These strings are the keys the native lookup receives, so renaming one changes which value
     * is read.
     */
    public static final String SYSCONFIG_DEVICEID    = "deviceId";
    public static final String SYSCONFIG_WIFIMAC   = "wifiMac";
    public static final String SYSCONFIG_IMEI   = "imei";
    public static final String SYSCONFIG_IMSI   = "imsi";
    public static final String SYSCONFIG_MODEL   = "model";
    public static final String SYSCONFIG_OSVersion   = "osVersion";
    public static final String SYSCONFIG_PACKAGENAME   = "packageName";
    public static final String SYSCONFIG_APPNAME   = "appName";
    public static final String SYSCONFIG_VERSIONNAME   = "versionName";
    public static final String SYSCONFIG_VERSIONCODE   = "versionCode";
    public static final String SYSCONFIG_KEY_APPID   = "appId";
    public static final String SYSCONFIG_KEY_CHANNELID  = "channelId";
    public static final String SYSCONFIG_KEY_PROJECTId   = "projectId";

    public static String getProperty(String name) {
        return SysConfigNative.nativeGetProperty(name);
    }

    /**
     * Any failure returns defValue. That covers a null from native (parseInt(null) throws
     * NumberFormatException), non-numeric text such as "abc", and values outside the int range.
     * For example, "12" gives 12 and " 12" gives defValue.
     */
    public static int getPropertyInt(String key, int defValue) {
        try {
            String s = getProperty(key);
            return Integer.parseInt(s);
        }
        catch (Throwable e) {
            return defValue;
        }
    }

    /**
     * parseBoolean never throws and gives false for null or any text other than "true" in any
     * case. So defValue is returned only when the native lookup itself throws, and a missing key
     * yields false even when defValue is true.
     */
    public static boolean getPropertyBoolean(String key, boolean defValue) {
        try {
            String s = getProperty(key);
            return Boolean.parseBoolean(s);
        }
        catch (Throwable e) {
            return defValue;
        }
    }

    /**
     * Only text that parses to exactly 1 enables this; "true" or "yes" give false.
     */
    public static boolean isDebug(){
        return getPropertyInt("debug", 0) == 1;
    }

    public static boolean isDevelopmentDevice(){
        return getPropertyInt("developmentDevice", 0) == 1;
    }

    public static String getDeviceId(){
        return SysConfigNative.nativeGetProperty(SYSCONFIG_DEVICEID);
    }

    public static String getWifiMac(){
        return SysConfigNative.nativeGetProperty(SYSCONFIG_WIFIMAC);
    }

    public static String getImei(){
        return SysConfigNative.nativeGetProperty(SYSCONFIG_IMEI);
    }

    public static String getImsi(){
        return SysConfigNative.nativeGetProperty(SYSCONFIG_IMSI);
    }

    public static String getModel(){
        return SysConfigNative.nativeGetProperty(SYSCONFIG_MODEL);
    }

    public static String getOSVersion(){
        return SysConfigNative.nativeGetProperty(SYSCONFIG_OSVersion);
    }

    public static String getPackageName(){
        return SysConfigNative.nativeGetProperty(SYSCONFIG_PACKAGENAME);
    }

    public static String getAppName(){
        return SysConfigNative.nativeGetProperty(SYSCONFIG_APPNAME);
    }

    public static String getWritablePath(){
        return "";
    }

    public static String getExtPath(){
        return "";
    }

    public static int getNetState(){
        return 0;
    }

    public static String getVersionName(){
        return SysConfigNative.nativeGetProperty(SYSCONFIG_VERSIONNAME);
    }

    /**
     * Returned as the raw string. For a number, use getPropertyInt with SYSCONFIG_VERSIONCODE and
     * a default.
     */
    public static String getVersionCode(){
        return SysConfigNative.nativeGetProperty(SYSCONFIG_VERSIONCODE);
    }

    public static String getAppid(){
        return SysConfigNative.nativeGetProperty(SYSCONFIG_KEY_APPID);
    }

    public static String getProjectId(){
        return SysConfigNative.nativeGetProperty(SYSCONFIG_KEY_PROJECTId);
    }

    public static String getChannelId() {
        return SysConfigNative.nativeGetProperty(SYSCONFIG_KEY_CHANNELID);
    }

    public static String getMmid(){
        return "";
    }

}
