/*
 * Forwards the Activity's callbacks to LyActivityLoader, each right after the matching superclass
 * call, so loader code runs once the framework's own step is done. Back presses go to AdManager
 * first, and AdManager can consume them.
 */
package com.brirator.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brirator.framework.ads.AdManager;

/**
 * The game's first Activity: hands every lifecycle call to LyActivityLoader.
 */
public class LyStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the Activity is already initialised when the loader builds
        // on it.
        LyActivityLoader.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LyActivityLoader.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LyActivityLoader.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LyActivityLoader.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LyActivityLoader.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LyActivityLoader.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LyActivityLoader.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LyActivityLoader.onNewIntent(this, intent);
    }

    @Override
    public void onBackPressed() {
        // When AdManager returns true, the press counts as consumed: neither the default handling
        // nor LyActivityLoader sees it.
        if (AdManager.getInstance().onBackPressed()) {
            return;
        }
        // The default handling finishes the Activity, so the loader hears of the press only after
        // that has been requested.
        super.onBackPressed();
        LyActivityLoader.onBackPressed(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LyActivityLoader.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LyActivityLoader.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LyActivityLoader.onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The loader adds to outState after the framework has written its own view state.
        LyActivityLoader.onSaveInstanceState(this, outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LyActivityLoader.onWindowFocusChanged(this, hasFocus);
    }
}
