/*
 * Base for ad-network plugins that AdManager creates by reflection and matches to sources and
 * items by getAdAgentName, ignoring case. Subclasses implement loading a source and loading,
 * opening and closing each placement type, and AdManager calls these from runnables posted through
 * LyThread.runOnUiThread. The final helpers give subclasses their way back: rewards, focus resets
 * and showing or removing ad views, all routed through the AdManager singleton.
 */
package com.brirator.framework.ads;

import android.app.Activity;
import android.view.View;

import com.brirator.framework.LyThread;
import com.brirator.framework.base.BaseAgent;

public abstract class BaseAdAgent extends BaseAgent{
    @Override
    public final void onInitFinish() {
        super.onInitFinish();
        AdManager.getInstance().onAgentInitFinish(this);
    }

    /**
     * AdManager calls equalsIgnoreCase on this value against each source's and item's
     * adSourceAgent, so it must not be null.
     */
    public abstract String getAdAgentName();

    protected abstract void loadAdSource(AdSourceParam adSourceParam);

    protected abstract void loadSplash(AdItemParam adItemParam);

    protected abstract void loadBanner(AdItemParam adItemParam);

    protected abstract void loadInterstitial(AdItemParam adItemParam);

    protected abstract void loadVideo(AdItemParam adItemParam);

    protected abstract void openSplash(Activity activity, AdItemParam adItemParam);

    protected abstract void openBanner(Activity activity, AdItemParam adItemParam);

    protected abstract void openInterstitial(Activity activity, AdItemParam adItemParam);

    protected abstract void openVideo(Activity activity, AdItemParam adItemParam);

    protected abstract void closeBanner(AdItemParam adItemParam);

    protected abstract void closeInterstitial(AdItemParam adItemParam);

    protected abstract void closeVideo(AdItemParam adItemParam);

    /**
     * Optional; by default a check request is ignored.
     */
    protected void checkAd(AdItemParam adItemParam) {
    }

    /**
     * Return true when the press was consumed; AdManager still calls every agent whatever this
     * returns.
     */
    protected boolean onBackPressed() {
        return false;
    }

    protected final void onAdReward(AdItemParam adItemParam) {
        AdManager.getInstance().onAdReward(adItemParam);
    }

    protected final void resetGameFocus() {
        AdManager.getInstance().resetGameFocus();
    }

    /**
     * Attaching is posted through LyThread.runOnUiThread rather than run inline; AdManager then
     * detaches the view and places it through a position callback or the banner container.
     */
    protected final void showAdView(AdItemParam adItemParam, View adView) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showAdView(BaseAdAgent.this, adItemParam, adView);
            }
        });
    }

    /**
     * Posted the same way; AdManager only detaches the view from its current parent.
     */
    protected final void removeAdView(AdItemParam adItemParam, View adView) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().removeAdView(BaseAdAgent.this, adItemParam, adView);
            }
        });
    }
}
