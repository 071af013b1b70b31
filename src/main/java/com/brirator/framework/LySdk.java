/*
 * Holds the SDK's process-wide state: a lazily created singleton that keeps the Application and
 * the current Activity in static fields for the loaders and native code. The application create
 * loads the native library, and the first activity create starts native init and schedules an
 * update check, so that call order is needed. Game-exit, more-game and toast requests are run on
 * the UI thread through LyThread. They use the registered callbacks or fall back to a default
 * dialog, and report the outcome through an ExitGameCallback.
 */
package com.brirator.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.brirator.framework.ui.AppInfoDialog;
import com.brirator.framework.utils.AppUtils;
import com.brirator.framework.utils.SysConfig;

import java.lang.reflect.Method;

public class LySdk {
    /**
     * Set through the loaders; mActivity is null before the first activity create and after a
     * destroy.
     */
    static LySdk mInstance;
    static Application mApplication;
    static Activity mActivity;

    /**
     * Host-supplied handlers; while null, the more-game and exit-game requests use their fallback
     * paths.
     */
    Runnable mOpenMoreGameCallback = null;
    Runnable mOpenExitGameCallback = null;
    /**
     * Receiver for the latest exit decision, replaced on each openExitGame call.
     */
    ExitGameCallback mGameExitCallback = null;
    boolean mOnActivityInit = false;

    /**
     * The first call builds the instance and runs init, so LyThread is initialised before any
     * method here uses it.
     */
    public static LySdk getInstance() {
        if (mInstance == null) {
            mInstance = new LySdk();
            mInstance.init();
        }
        return mInstance;
    }

    private LySdk() {
    }

    public void init() {
        LyThread.init();
    }

    public ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    public Application getApplication() {
        return mApplication;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        mApplication = application;
    }

    public void applicationOnCreate(final Application application) {
        mApplication = application;

        // Loading the library only in the main process matches the loaders, which run
        // native-backed work only there; a load failure is ignored.
        if (AppUtils.isMainProcess()) {
            try {
                System.loadLibrary("brirator");
            } catch (Throwable e) {
            }
        }
    }

    public Context getApplicationContext() {
        return mApplication.getApplicationContext();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void activityOnCreate(Activity activity) {
        mActivity = activity;
        // Native init and the update check run once per process, on the first activity create, not
        // once per activity.
        if (!mOnActivityInit) {
            mOnActivityInit = true;
            LySdkNative.nativeInit();

            // The delay of 3000 ms lets the first activity finish starting; doAppUpdate then uses
            // whatever activity is current, which may be null.
            LyThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doAppUpdate();
                }
            }, 3000);
        }
    }

    public void activityOnDestroy(Activity activity) {
        mActivity = null;
    }

    public void showToast(final String text) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The application context stays valid with no activity, before start or after
                // destroy.
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setOpenMoreGame(Runnable callback) {
        mOpenMoreGameCallback = callback;
    }

    public boolean isMoreGame() {
        return mOpenMoreGameCallback != null;
    }

    public void openMoreGame() {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOpenMoreGameCallback != null) {
                    mOpenMoreGameCallback.run();
                }
            }
        });
    }

    public void setOpenExitGame(Runnable callback) {
        mOpenExitGameCallback = callback;
    }

    /**
     * True if the host registered an exit handler or the config property useDefaultExitGame is 1;
     * a missing property reads as 0.
     */
    public boolean isExitGame() {
        if (mOpenExitGameCallback != null) {
            return true;
        } else {
            return (SysConfig.getPropertyInt("useDefaultExitGame", 0)) == 1;
        }
    }

    /**
     * Stores the callback first, so onConfirmExitGame can report the decision from the custom
     * handler, the default dialog or the direct path.
     */
    public void openExitGame(ExitGameCallback callback) {
        mGameExitCallback = callback;
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A custom handler receives no decision; to notify the caller it must call
                // onConfirmExitGame itself.
                if (mOpenExitGameCallback != null) {
                    mOpenExitGameCallback.run();
                } else if (SysConfig.getPropertyInt("useDefaultExitGame", 0) == 1) {
                    openDefaultExitGame();
                } else {
                    // With no handler and no default dialog configured, exit is confirmed
                    // immediately.
                    onConfirmExitGame(true);
                }
            }
        });
    }

    private void openDefaultExitGame() {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built on the stored activity and cannot be cancelled, so the only
                // outcome is a button: the positive one reports true, the negative one reports
                // false.
                new AlertDialog.Builder(mActivity).setTitle("提示")
                        .setMessage("退出游戏，休息一会？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onConfirmExitGame(true);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onConfirmExitGame(false);
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        });
    }

    /**
     * Does nothing until openExitGame has stored a callback.
     */
    public void onConfirmExitGame(boolean bExit) {
        if (mGameExitCallback != null) {
            mGameExitCallback.onExitGame(bExit);
        }
    }

    public interface ExitGameCallback {
        void onExitGame(boolean bExit);
    }

    /**
     * Builds one line per field, separated by CRLF, then shows the text in a dialog over the
     * current activity on the UI thread.
     */
    public void showAppInfo() {
        String infoText = "";
        infoText += "AppId : " + SysConfig.getAppid() + "\r\n";
        infoText += "ProjectId : " + SysConfig.getProjectId() + "\r\n";
        infoText += "ChannelId : " + SysConfig.getChannelId() + "\r\n";
        infoText += "DeviceId : " + SysConfig.getDeviceId() + "\r\n";
        infoText += "WifiMac : " + SysConfig.getWifiMac() + "\r\n";
        infoText += "Imei : " + SysConfig.getImei() + "\r\n";
        infoText += "Imsi : " + SysConfig.getImsi() + "\r\n";
        infoText += "Model : " + SysConfig.getModel() + "\r\n";
        infoText += "OSVersion : " + SysConfig.getOSVersion() + "\r\n";
        infoText += "PackageName : " + SysConfig.getPackageName() + "\r\n";
        infoText += "AppName : " + SysConfig.getAppName() + "\r\n";
        infoText += "VersionName : " + SysConfig.getVersionName() + "\r\n";
        infoText += "VersionCode : " + SysConfig.getVersionCode() + "\r\n";
        infoText += "mm_id : " + SysConfig.getMmid() + "\r\n";
        final String finalText = infoText;
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AppInfoDialog(mActivity, finalText).show();
            }
        });
    }

    /**
     * Looks up the update class by name at run time, so builds without it still work; any lookup
     * or invocation exception is ignored.
     */
    public void doAppUpdate() {
        ClassLoader classLoader = getClassLoader();
        try {
            Class<?> clazz = classLoader.loadClass("com.brirator.framework.utils.AppUpdateUtil");
            Method m = clazz.getMethod("doUpdate", new Class<?>[]{Activity.class});
            // A null receiver is passed because doUpdate is called as a static method.
            m.invoke(null, getActivity());
        } catch (Exception e) {
        }
    }
}
