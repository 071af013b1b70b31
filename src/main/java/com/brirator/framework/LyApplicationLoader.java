/*
 * Drives the SDK managers from the host Application: attachBaseContext initialises each eligible
 * manager, and onCreate passes the create on in the main process. In other processes onCreate then
 * empties the shared manager list, so the activity loader reaches no manager there. In the main
 * process onCreate registers lifecycle callbacks that count started activities and tell every
 * manager when the count reaches zero. The background flag and list are shared with
 * LyActivityLoader, which clears the flag on the next focus gain.
 */
package com.brirator.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.brirator.framework.ads.AdManager;
import com.brirator.framework.analytics.AnalyticsManager;
import com.brirator.framework.base.BaseManager;
import com.brirator.framework.crash.CrashManager;
import com.brirator.framework.market.MarketManager;
import com.brirator.framework.pay.PayManager;
import com.brirator.framework.share.ShareManager;
import com.brirator.framework.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LyApplicationLoader {
    /**
     * Set here when no activity is started and cleared by LyActivityLoader.onWindowFocusChanged.
     */
    protected static boolean mIsBackground = false;
    /**
     * Started minus stopped activities, counted only in the main process.
     */
    protected static int mRefCount = 0;
    /**
     * Dispatch order for every lifecycle call is the order of the adds below.
     */
    protected static List<BaseManager> mManagerList = new ArrayList<BaseManager>() {
        {
            add( AnalyticsManager.getInstance() );
            add( CrashManager.getInstance() );
            add( MarketManager.getInstance() );
            add( AdManager.getInstance() );
            add( PayManager.getInstance() );
            add( ShareManager.getInstance() );
        }
    };

    /**
     * Must run before onCreate: it is the only place init is called on each manager.
     */
    public static void attachBaseContext(Application application, Context context) {
        LySdk.getInstance().applicationAttachBaseContext( application, context);

        for (BaseManager mgr : mManagerList) {
            // A manager is set up in the main process, or in another process only if it reports
            // multi-process support.
            if (AppUtils.isMainProcess() || mgr.isSupportMultipleProcess()) {
                mgr.init(application);
                mgr.applicationAttachBaseContext(application, context);
            }
        }
    }

    public static void onCreate(Application application) {
        LySdk.getInstance().applicationOnCreate( application);

        for (BaseManager mgr : mManagerList) {
            // Only the main process reaches applicationOnCreate here, even for managers that
            // support multiple processes.
            if (AppUtils.isMainProcess() && (AppUtils.isMainProcess() || mgr.isSupportMultipleProcess())) {
                mgr.applicationOnCreate(application);
            }
        }

        if (!AppUtils.isMainProcess()) {
            mManagerList.clear();
        }

        // Counting happens on start and stop, not create and destroy, so switching between two
        // activities never reaches zero: the new one starts before the old one stops.
        if (AppUtils.isMainProcess()) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    ++mRefCount;
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    --mRefCount;
                    // For example, with two started activities the count is 2; stopping one gives
                    // 1 and stopping the other gives 0, so the app is then flagged as in the
                    // background.
                    if (mRefCount == 0) {
                        mIsBackground = true;
                        for (BaseManager mgr : mManagerList) {
                            mgr.onBecameBackground();
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

}
