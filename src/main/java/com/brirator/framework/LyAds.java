package com.brirator.framework;

import com.brirator.framework.ads.AdManager;

/**
 * Ad positions opened by the SDK itself. Native code picks the ad for a position, so opening one
 * tells it the game is awake again.
 */
public class LyAds {

    public static void openAd(String adPositionName) {
        // The position name is not used here; every call only tells AdManager the game is awake.
        AdManager.getInstance().onAwaken();
    }
}
