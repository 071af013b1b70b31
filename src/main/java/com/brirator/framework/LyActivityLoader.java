/*
 * Forwards an activity's lifecycle callbacks to every manager in LyApplicationLoader's shared
 * list, in list order, so a host activity only calls the matching static method from each of its
 * own callbacks. onCreate and onDestroy also keep LySdk's stored activity current. Window focus
 * ends the background state that the application loader sets when its started-activity count
 * reaches zero.
 */
package com.brirator.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brirator.framework.base.BaseManager;

public class LyActivityLoader {

    /**
     * LySdk gets the activity before the managers, so its stored activity, its one-time native
     * init and its delayed update check are in place before any manager runs.
     */
    public static void onCreate(Activity activity) {
        LySdk.getInstance().activityOnCreate(activity);

        // In a non-main process LyApplicationLoader.onCreate has emptied this list, so this loop
        // and all the others here do nothing there.
        for (BaseManager mgr : LyApplicationLoader.mManagerList) {
            mgr.activityOnCreate(activity);
        }
    }

    public static void onResume(Activity activity) {
        for (BaseManager mgr : LyApplicationLoader.mManagerList) {
            mgr.activityOnResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (BaseManager mgr : LyApplicationLoader.mManagerList) {
            mgr.activityOnPause(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        for (BaseManager mgr : LyApplicationLoader.mManagerList) {
            mgr.activityOnDestroy(activity);
        }

        // Passing null makes LySdk drop its stored activity after every manager has seen the
        // destroy; once onCreate has run, LySdk's init flag is set, so this does not repeat the
        // one-time init.
        LySdk.getInstance().activityOnCreate(null);
    }

    public static void onStart(Activity activity) {
        for (BaseManager mgr : LyApplicationLoader.mManagerList) {
            mgr.activityOnStart(activity);
        }
    }

    public static void onRestart(Activity activity) {
        for (BaseManager mgr : LyApplicationLoader.mManagerList) {
            mgr.activityOnRestart(activity);
        }
    }

    public static void onStop(Activity activity) {
        for (BaseManager mgr : LyApplicationLoader.mManagerList) {
            mgr.activityOnStop(activity);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        for (BaseManager mgr : LyApplicationLoader.mManagerList) {
            mgr.activityOnNewIntent(activity, intent);
        }
    }

    public static void onBackPressed(Activity activity) {
        for (BaseManager mgr : LyApplicationLoader.mManagerList) {
            mgr.activityOnBackPressed(activity);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (BaseManager mgr : LyApplicationLoader.mManagerList) {
            mgr.activityOnActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    public static void onConfigurationChanged(Activity activity, Configuration configuration) {
        for (BaseManager mgr : LyApplicationLoader.mManagerList) {
            mgr.activityOnConfigurationChanged(activity, configuration);
        }
    }

    public static void onRestoreInstanceState(Activity activity, Bundle bundle) {
        for (BaseManager mgr : LyApplicationLoader.mManagerList) {
            mgr.activityOnRestoreInstanceState(activity, bundle);
        }
    }

    public static void onSaveInstanceState(Activity activity, Bundle bundle) {
        for (BaseManager mgr : LyApplicationLoader.mManagerList) {
            mgr.activityOnSaveInstanceState(activity, bundle);
        }
    }

    /**
     * Once the last started activity stops, mIsBackground is set; the first focus gain after that
     * clears it and sends each manager one foreground event. Focus loss, or focus gain while
     * already in the foreground, does nothing.
     */
    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (hasFocus && LyApplicationLoader.mIsBackground) {
            LyApplicationLoader.mIsBackground = false;
            for (BaseManager mgr : LyApplicationLoader.mManagerList) {
                mgr.onBecameForeground();
            }
        }
    }

}
