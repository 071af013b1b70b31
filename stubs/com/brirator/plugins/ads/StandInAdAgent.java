// STAND-IN for an ad network plug-in; ad networks are not rebuilt here (see README).
package com.brirator.plugins.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brirator.framework.ads.AdItemParam;
import com.brirator.framework.ads.AdSourceParam;
import com.brirator.framework.ads.BaseAdAgent;

import java.util.HashMap;

/**
 * STAND-IN for an ad network plug-in (ad networks are not rebuilt here; no ad plug-in was in the
 * project). It inits at once and every ad type loads; a banner is a plain solid-colour view shown
 * through AdManager that reports a tap as a click, the other types open at once, and a video also
 * rewards.
 */
public class StandInAdAgent extends BaseAdAgent {
    private final HashMap<Integer, View> mBannerViews = new HashMap<>();

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        onInitFinish();
        return true;
    }

    @Override
    public String getAdAgentName() {
        return "standin";
    }

    @Override
    protected void loadAdSource(AdSourceParam adSourceParam) {
    }

    private void load(AdItemParam adItemParam) {
        adItemParam.setStatusLoading();
        adItemParam.setStatusLoadSuccess();
    }

    @Override
    protected void loadSplash(AdItemParam adItemParam) {
        load(adItemParam);
    }

    @Override
    protected void loadBanner(AdItemParam adItemParam) {
        load(adItemParam);
    }

    @Override
    protected void loadInterstitial(AdItemParam adItemParam) {
        load(adItemParam);
    }

    @Override
    protected void loadVideo(AdItemParam adItemParam) {
        load(adItemParam);
    }

    @Override
    protected void openSplash(Activity activity, AdItemParam adItemParam) {
        adItemParam.openSuccess();
    }

    @Override
    protected void openBanner(Activity activity, final AdItemParam adItemParam) {
        // AdManager lays the banner out at its content size, so the view keeps a banner's size.
        float density = activity.getResources().getDisplayMetrics().density;
        TextView bannerView = new TextView(activity);
        bannerView.setText("AD");
        bannerView.setTextColor(Color.BLACK);
        bannerView.setGravity(Gravity.CENTER);
        bannerView.setBackgroundColor(Color.rgb(255, 160, 0));
        bannerView.setMinWidth((int) (320 * density));
        bannerView.setMinHeight((int) (50 * density));
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adItemParam.onClicked();
            }
        });
        mBannerViews.put(adItemParam.getId(), bannerView);
        showAdView(adItemParam, bannerView);
        adItemParam.openSuccess();
    }

    @Override
    protected void openInterstitial(Activity activity, AdItemParam adItemParam) {
        adItemParam.openSuccess();
    }

    @Override
    protected void openVideo(Activity activity, AdItemParam adItemParam) {
        adItemParam.openSuccess();
        onAdReward(adItemParam);
    }

    @Override
    protected void closeBanner(AdItemParam adItemParam) {
        View bannerView = mBannerViews.remove(adItemParam.getId());
        if (bannerView != null) {
            removeAdView(adItemParam, bannerView);
        }
        adItemParam.setStatusClosed();
    }

    @Override
    protected void closeInterstitial(AdItemParam adItemParam) {
        adItemParam.setStatusClosed();
    }

    @Override
    protected void closeVideo(AdItemParam adItemParam) {
        adItemParam.setStatusClosed();
    }
}
