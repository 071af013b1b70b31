/*
 * Passes the Application's attachBaseContext and onCreate to LyApplicationLoader, each only after
 * the superclass call, so the loader sees an attached base context.
 */
package com.brirator.framework;

import android.app.Application;
import android.content.Context;

/**
 * The game's Application: hands its lifecycle to the SDK.
 */
public class LyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LyApplicationLoader.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LyApplicationLoader.onCreate(this);
    }
}
