package com.brirator.framework.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Base of every plug-in agent. Managers create agents with the no-argument constructor and forward
 * application and activity lifecycle calls to them; the hooks here do nothing.
 */
public abstract class BaseAgent {
    /**
     * mIsInited marks that init ran or finished; only mIsInitFinish decides whether managers
     * forward calls to the agent.
     */
    protected boolean mIsInited = false;
    protected boolean mIsInitFinish = false;

    /**
     * The default init marks the agent inited but not finished, so managers skip it until
     * onInitFinish is called.
     */
    public boolean init(Activity activity) {
        mIsInited = true;
        return true;
    }

    /**
     * An agent that finishes init counts as inited too, whether or not it called init here.
     */
    public void onInitFinish() {
        // Setting both flags keeps isInited true whenever isInitFinish is true.
        mIsInited = true;
        mIsInitFinish = true;
    }

    public boolean isInited() {
        return mIsInited;
    }

    public boolean isInitFinish() {
        return mIsInitFinish;
    }

    /**
     * Agents answer false unless they override this.
     */
    public boolean isSupportMultipleProcess() {
        return false;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}
