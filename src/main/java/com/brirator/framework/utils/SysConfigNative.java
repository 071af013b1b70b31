/*
 * Collects device, SIM, network and app identifiers into a string map, and also reports the active
 * network type and whether a package is installed. Every public method takes the application
 * context from the LySdk singleton. initProperties adds the phone-related keys only when
 * READ_PHONE_STATE is granted and the MAC key only when INTERNET is granted. Lookups that fail
 * leave a key out or store an empty string instead of throwing. getSubId and isUsableSubIdValue
 * call SubscriptionManager methods by reflection, so a missing method only changes which value is
 * chosen.
 */
package com.brirator.framework.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brirator.framework.LySdk;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;

public class SysConfigNative {

    /**
     * Implemented in native code, so its library must be loaded before the first call or the JVM
     * throws UnsatisfiedLinkError.
     */
    public static native String nativeGetProperty(String key);

    /**
     * Checks the permission against this process's own pid and uid and returns
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    private static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /**
     * Tries the default data, SMS and voice subscriptions in that order and returns the first one
     * the platform calls usable. Otherwise it returns the general default id without checking it.
     * If any reflective step throws, it returns the last value read, which is -1 when the first
     * call already failed.
     */
    private static int getSubId() {
        int subId = -1;
        try {
            Class SubscriptionManager = Class.forName("android.telephony.SubscriptionManager");
            Method getDefaultDataSubscriptionId = SubscriptionManager.getDeclaredMethod("getDefaultDataSubscriptionId");
            subId = ((Integer) getDefaultDataSubscriptionId.invoke(SubscriptionManager)).intValue();
            if (isUsableSubIdValue(subId)) {
                return subId;
            }
            Method getDefaultSmsSubscriptionId = SubscriptionManager.getDeclaredMethod("getDefaultSmsSubscriptionId");
            subId = ((Integer) getDefaultSmsSubscriptionId.invoke(SubscriptionManager)).intValue();
            if (isUsableSubIdValue(subId)) {
                return subId;
            }
            Method getDefaultVoiceSubscriptionId = SubscriptionManager.getDeclaredMethod("getDefaultVoiceSubscriptionId");
            subId = ((Integer) getDefaultVoiceSubscriptionId.invoke(SubscriptionManager)).intValue();
            if (isUsableSubIdValue(subId)) {
                return subId;
            }
            Method getDefaultSubscriptionId = SubscriptionManager.getDeclaredMethod("getDefaultSubscriptionId");
            subId = ((Integer) getDefaultSubscriptionId.invoke(SubscriptionManager)).intValue();
        } catch (Throwable e) {
        }
        return subId;
    }

    /**
     * Any reflection failure returns false, which makes getSubId move on to its next source.
     */
    private static boolean isUsableSubIdValue(int subId) {
        try {
            Class SubscriptionManager = Class.forName("android.telephony.SubscriptionManager");
            Method isUsableSubIdValue = SubscriptionManager.getDeclaredMethod("isUsableSubIdValue", int.class);
            Boolean usable = (Boolean) isUsableSubIdValue.invoke(SubscriptionManager, subId);
            return usable.booleanValue();
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Fills the keys imei, imsi, wifiMac, deviceId, packageName, appName, versionName and
     * versionCode. A key may be absent when its permission is denied or its lookup throws.
     */
    public static HashMap<String, String> initProperties() {
        Context context = LySdk.getInstance().getApplicationContext();
        final HashMap<String, String> props = new HashMap<>();
        /****** IMSI/IMEI ******/
        if (checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String strIMEI = null;
            try {
                strIMEI = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                // Newer platforms keep device ids from apps even with the permission.
            }
            // A blocked or null device id is stored as an empty string, so the key is always
            // present once the permission is granted.
            props.put("imei", (strIMEI != null ? strIMEI : ""));

            Method getSubscriberId = null;
            Method getSimOperator = null;
            // Looks for the int overload first and then the long one. If both are missing,
            // getSubscriberId stays null.
            try {
                getSubscriberId = telephonyManager.getClass().getDeclaredMethod("getSubscriberId", int.class);
            } catch (NoSuchMethodException e) {
                try {
                    getSubscriberId = telephonyManager.getClass().getDeclaredMethod("getSubscriberId", long.class);
                } catch (NoSuchMethodException e2) {
                }
            }
            String strIMSI;
            try {
                // An int argument is widened for a long overload. A null Method or any invocation
                // error, including a SecurityException wrapped by reflection, falls back to the
                // no-argument getSubscriberId.
                strIMSI = (String) getSubscriberId.invoke(telephonyManager, getSubId());
            } catch (Exception e) {
                try {
                    strIMSI = telephonyManager.getSubscriberId();
                } catch (SecurityException e2) {
                    strIMSI = null;
                }
            }
            // When no subscriber id is available, the SIM operator code (MCC plus MNC) is stored
            // under "imsi" instead.
            if (TextUtils.isEmpty(strIMSI)) {
                try {
                    getSimOperator = telephonyManager.getClass().getDeclaredMethod("getSimOperator", int.class);
                } catch (NoSuchMethodException e) {
                    try {
                        getSimOperator = telephonyManager.getClass().getDeclaredMethod("getSimOperator", long.class);
                    } catch (NoSuchMethodException e2) {
                    }
                }
                try {
                    strIMSI = (String) getSimOperator.invoke(telephonyManager, getSubId());
                } catch (Exception e2) {
                    strIMSI = telephonyManager.getSimOperator();
                }
                // Keeps the stored value non-null, so "imsi" ends up as an empty string rather
                // than null.
                if (strIMSI == null) {
                    strIMSI = "";
                }
            }
            props.put("imsi", strIMSI);
        }
        /****** wlan0 MAC of Android ******/
        if (checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED) {
            try {
                // Only the interface named wlan0, in any letter case, is read. Each byte is
                // written as two lowercase hex digits with no separators, so a 6-byte address
                // becomes 12 characters; negative bytes print unsigned, so 0xAB gives "ab".
                for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {

                        byte[] hardwareAddress = networkInterface.getHardwareAddress();

                        // A null address, for example when the platform hides it, leaves wifiMac
                        // out of the map.
                        if (hardwareAddress != null) {
                            StringBuilder buf = new StringBuilder();
                            for (byte aHardwareAddress : hardwareAddress) {
                                buf.append(String.format("%02x", aHardwareAddress));
                            }
                            props.put("wifiMac", buf.toString());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /****** Android Identifier ******/
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        props.put("deviceId", (androidId != null ? androidId : ""));
        /****** PackageName ******/
        props.put("packageName", context.getPackageName());
        /****** Get application info ******/
        try {
            // If getPackageInfo throws, none of the three app keys are added. versionCode is
            // stored as a decimal string, and versionName may be stored as null.
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
            String versionName = packageInfo.versionName;
            String versionCode = String.valueOf(packageInfo.versionCode);
            props.put("appName", appName);
            props.put("versionName", versionName);
            props.put("versionCode", versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return props;
    }

    /**
     * 网络连接状态
     */
    public static int getNetState() {
        // Returns a ConnectivityManager type constant, for example 1 (TYPE_WIFI) or 0
        // (TYPE_MOBILE), or -1 when no network is active.
        ConnectivityManager connectivityManager = (ConnectivityManager) LySdk.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            return activeNetInfo.getType();
        }
        return -1;
    }


    public static boolean checkAppInstalled(String packageName) {
        Context context = LySdk.getInstance().getApplicationContext();
        try {
            // An uninstalled package makes getPackageInfo throw NameNotFoundException, which is
            // logged and turns into false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
