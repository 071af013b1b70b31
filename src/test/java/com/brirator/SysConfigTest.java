/*
 * Checks that SysConfig answers through the native property lookup, which nativeInit fills from
 * the device at start. Phone ids appear only when READ_PHONE_STATE is granted and the platform
 * hands them out. Installed-app and network checks ask the platform directly. The typed property
 * getters either parse a value or fall back to the default.
 */
package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brirator.framework.utils.SysConfig;
import com.brirator.framework.utils.SysConfigNative;
import com.brirator.nativelib.NativeLibrary;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

public class SysConfigTest extends GameHost {

    @Test
    public void nativeInitHandsTheDeviceAndAppValuesToNativeCode() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and device id must be set before startGame, because device values are
        // taken when the game starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("860000000000001");
        startGame();

        assertEquals("860000000000001", SysConfig.getImei());
        assertNotNull(SysConfig.getImsi());
        assertEquals("com.brirator.framework", SysConfig.getPackageName());
        assertEquals("Brirator Game", SysConfig.getAppName());
        assertEquals("1.0", SysConfig.getVersionName());
        assertEquals("1", SysConfig.getVersionCode());
        assertEquals("10001", SysConfig.getAppid());
        assertNotNull(SysConfig.getDeviceId());
        // nativeInit adds model and OS version from Build to the device values.
        assertEquals(Build.MODEL, SysConfig.getModel());
        assertEquals(Build.VERSION.RELEASE, SysConfig.getOSVersion());

        assertTrue(SysConfigNative.checkAppInstalled("com.brirator.framework"));
        assertFalse(SysConfigNative.checkAppInstalled("com.example.absent"));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetState gives the active network's type, and -1 once no network is active.
        assertEquals(connectivity.getActiveNetworkInfo().getType(), SysConfigNative.getNetState());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(-1, SysConfigNative.getNetState());
    }

    @Test
    public void phoneValuesStayOutWithoutThePermissionOrWhenThePlatformRefusesThem() {
        startGame();
        // Without the permission IMEI and IMSI stay null, yet non-phone values such as the package
        // name still arrive.
        assertNull(SysConfig.getImei());
        assertNull(SysConfig.getImsi());
        assertEquals("com.brirator.framework", SysConfig.getPackageName());

        // A platform that keeps device ids from apps refuses them even with the permission.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With this set to false the shadow TelephonyManager refuses device ids even though the
        // app holds the permission.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        // Called directly, initProperties reads the platform afresh; the refused IMEI becomes an
        // empty string instead of failing, and the other entries are still filled.
        HashMap<String, String> props = SysConfigNative.initProperties();
        assertEquals("", props.get("imei"));
        assertNotNull(props.get("imsi"));
        assertEquals("Brirator Game", props.get("appName"));
    }

    @Test
    public void propertiesParseOrFallBack() {
        // Values put by a run take precedence over device values and game settings.
        NativeLibrary.put("level", "7");
        NativeLibrary.put("name", "abc");
        NativeLibrary.put("flag", "TRUE");
        assertEquals(7, SysConfig.getPropertyInt("level", 3));
        // "abc" is not a number, so the default 3 comes back; a missing key also gives 3.
        assertEquals(3, SysConfig.getPropertyInt("name", 3));
        assertEquals(3, SysConfig.getPropertyInt("missing", 3));
        // "TRUE" counts as true. "7" and a missing key give false, the missing one even with a
        // default of true.
        assertTrue(SysConfig.getPropertyBoolean("flag", false));
        assertFalse(SysConfig.getPropertyBoolean("level", true));
        assertFalse(SysConfig.getPropertyBoolean("missing", true));

        // Only "1" turns debug on; "2" and no value leave it off.
        assertFalse(SysConfig.isDebug());
        NativeLibrary.put("debug", "2");
        assertFalse(SysConfig.isDebug());
        NativeLibrary.put("debug", "1");
        assertTrue(SysConfig.isDebug());
    }
}
