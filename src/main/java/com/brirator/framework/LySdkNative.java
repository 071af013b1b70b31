package com.brirator.framework;

import android.content.Context;

/**
 * JNI bridge: the static Java methods here are called from native code, and the two native methods
 * are implemented by the brirator library.
 */
public class LySdkNative {
    public static native void nativeInit();

    // functions for c++
    public static Context getApplicationContext() {
        // Uses the Application set during attach/onCreate; calling before then fails on null.
        return LySdk.getInstance().getApplication().getApplicationContext();
    }

    public static String getWritablePath() {
        return LySdk.getInstance().getApplication().getFilesDir().getAbsolutePath();
    }

    public static void showToast(String text) {
        LySdk.getInstance().showToast(text);
    }

    public static boolean isMoreGame() {
        return LySdk.getInstance().isMoreGame();
    }

    public static void openMoreGame() {
        LySdk.getInstance().openMoreGame();
    }

    public static boolean isExitGame() {
        return LySdk.getInstance().isExitGame();
    }

    /**
     * The player's choice is passed back to native code through nativeOnExitGame; a later call
     * replaces the earlier callback.
     */
    public static void openExitGame() {
        LySdk.getInstance().openExitGame(new LySdk.ExitGameCallback() {
            @Override
            public void onExitGame(boolean bExit) {
                nativeOnExitGame(bExit);
            }
        });
    }

    public static void showAppInfo() {
        LySdk.getInstance().showAppInfo();
    }

    public static native void nativeOnExitGame(boolean bExit);
}
