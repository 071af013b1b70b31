/*
 * Static helpers for process and orientation queries. init reads, from the package's manifest
 * activities, the orientation declared for the start activity and caches it in mScreenOrientation.
 * The getters below only read that cached value. Until init has run they report portrait. The
 * process helpers compare this process's name, found in the ActivityManager's running-process
 * list, with the package name.
 */
package com.brirator.framework.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.brirator.framework.LySdk;

import java.util.List;

public class AppUtils {

    public static final String TAG = "AppUtils";
    /**
     * Public and mutable, so code outside this class can also change what the getters report.
     */
    public static int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * 初始化AppUtils，读取 LyStartActivity 的屏幕方向
     */
    protected static void init() {
        Context context = LySdk.getInstance().getApplicationContext();
        try {
            String packgeName = context.getPackageName();
            PackageManager manager = context.getPackageManager();

            // If no activities are declared, the array can be null. The loop then throws and the
            // catch keeps the default.
            PackageInfo packageInfo = manager.getPackageInfo(packgeName, PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = packageInfo.activities;
            // Any failure leaves the orientation unchanged.
            for (ActivityInfo activity : activities) {

                // Matched by fully qualified class name only. Activity aliases or subclasses under
                // other names are not picked up.
                if (activity.name.equals("com.brirator.framework.LyStartActivity")) {
                    mScreenOrientation = activity.screenOrientation;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取当前SDK使用的方向， 竖屏或横屏跟 LyStartActivity 设置的方向为准
     */
    public static int getScreenOrientation() {
        return mScreenOrientation;
    }

    /**
     * 判断当前SDK 使用的 Activity 是否为竖屏 Activity
     */
    public static boolean isScreenPortrait() {
        // Only the exact SCREEN_ORIENTATION_PORTRAIT value counts. Values such as sensorPortrait
        // or unspecified make this false.
        if (mScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return true;
        } else
            return false;
    }

    /**
     * 判断当前SDK 使用的 Activity 是否为横屏 Activity
     */
    public static boolean isScreenLandScape() {
        // Any orientation that is not exactly portrait counts as landscape here, including
        // unspecified.
        return !isScreenPortrait();
    }

    /**
     * 检查是否为主进程
     */
    public static boolean isMainProcess() {
        Context application = LySdk.getInstance().getApplication();
        String packageName = application.getPackageName();
        Log.d(TAG, "packageName = " + packageName) ;

        String processName = getProcessName(application);
        Log.d(TAG, "processName = " + processName) ;

        // A secondary process is usually named like "pkg:remote" and so fails this test. A null
        // process name also gives false, because equals(null) is false.
        if (packageName.equals(processName)) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前运行的进程名
     */
    public static String getProcessName(Context context) {
        int myPid = android.os.Process.myPid();
        return getProcessName(context, myPid);

    }

    /**
     * 根据Pid得到进程名
     */
    public static String getProcessName(Context context, int pid) {
        // Returns null in two cases: the system gives no process list, or no entry has the pid.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (RunningAppProcessInfo procInfo : runningAppProcesses) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
}
