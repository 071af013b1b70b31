/*
 * A singleton that turns ad requests from native code into calls on ad-network agents, which are
 * BaseAdAgent subclasses. initAdSource creates and initializes the agent whose name matches a
 * source, and loadAd, openAd, closeAd and checkAd pick agents in mAgentList by name and call the
 * method for the item's placement type. Agents report back through showAdView and removeAdView,
 * rewards and focus resets. Status, open-result and reward notices are posted through
 * LyThread.runOnUiThread before they reach AdNative. Banner containers are cached per Activity and
 * dropped when that Activity is destroyed.
 */
package com.brirator.framework.ads;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brirator.framework.LyAds;
import com.brirator.framework.LySdk;
import com.brirator.framework.LyThread;
import com.brirator.framework.base.BaseManager;

import java.util.HashMap;
import java.util.List;

public class AdManager extends BaseManager {
    private static final String TAG = "AdManager";

    private static AdManager mInstance;

    /**
     * Lazy creation without locking; init runs once, on the instance that is first created.
     */
    public static AdManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdManager();
            mInstance.init();
        }
        return mInstance;
    }

    @Override
    public void init() {
        super.init();
        // Passes the plugin package and BaseAdAgent as the required type to the base manager
        // before any agent is looked up.
        initSetPluginsPackagePath("com.brirator.plugins.ads", BaseAdAgent.class);
    }

    @Override
    public void applicationOnCreate(Application application) {
        super.applicationOnCreate(application);
        // Empties the agent list at application start, so agents exist only after initAdSource
        // creates them.
        mAgentList.clear();
    }

    @Override
    public void onBecameForeground() {
        // Each return to the foreground asks LyAds to open the ad with the key "awaken".
        LyAds.openAd("awaken");
    }

    @Override
    public void onBecameBackground() {
    }

    protected void initAdSource(final AdSourceParam adSourceParam) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String adSourceAgent = adSourceParam.getName();
                // 已初始化的广告联盟加载该广告源
                for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
                    if (agent.isInitFinish()) {
                        agent.loadAdSource(adSourceParam);
                    }
                }

                // 创建并初始化名称匹配的广告联盟
                Activity activity = LySdk.getInstance().getActivity();
                ClassLoader classLoader = LySdk.getInstance().getClassLoader();
                // Class names are tried in order. The first class that is a BaseAdAgent and whose
                // name matches the source's agent name, ignoring case, is initialized. The loop
                // stops at that match even when init returns false; the agent is then not kept,
                // and a later source with the same name tries again. Any exception while loading
                // or creating a class skips to the next name.
                for (String className : mAgentClassNameList) {
                    try {
                        Class<?> clazz = classLoader.loadClass(className);
                        if (!BaseAdAgent.class.isAssignableFrom(clazz)) {
                            continue;
                        }

                        BaseAdAgent agent = (BaseAdAgent) clazz.newInstance();
                        if (!agent.getAdAgentName().equalsIgnoreCase(adSourceAgent)) {
                            continue;
                        }

                        if (agent.init(activity)) {
                            agent.loadAdSource(adSourceParam);

                            mAgentList.add(agent);
                        }

                        break;
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    // 按广告位名称注册的显示回调
    HashMap<String, ShowAdCallback> mShowAdCallbackMap = new HashMap<>();

    public interface ShowAdCallback {
        void onShow(View adView);
    }

    public void setAdViewOnShow(String adPositionName, ShowAdCallback showAdViewCallback) {
        mShowAdCallbackMap.put(adPositionName, showAdViewCallback);
    }

    protected void loadAd(final AdItemParam adItemParam) {
        // The lock covers only posting the runnable; the agent lookup and the load itself run
        // later inside LyThread.runOnUiThread.
        synchronized (this) {
            LyThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String adSourceAgent = adItemParam.getAdSourceAgent();
                    String adType = adItemParam.getAdType();
                    for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
                        // While scanning, each agent not yet initialized marks the item failed,
                        // which setStatusLoadFail accepts only from Loading or LoadSuccess, and
                        // the scan goes on.
                        if (!agent.isInitFinish()) {
                            adItemParam.setStatusLoadFail();
                            continue;
                        }

                        if (!agent.getAdAgentName().equalsIgnoreCase(adSourceAgent)) {
                            continue;
                        }

                        Log.d(TAG, "loadAd, adSourceAgent = " + adSourceAgent + "adType = " + adType);

                        // The type is matched ignoring case; an unknown type calls nothing but
                        // still ends the scan. If no agent matches the name, the item's status is
                        // left as it is.
                        if ("splash".equalsIgnoreCase(adType)) {
                            agent.loadSplash(adItemParam);
                        } else if ("banner".equalsIgnoreCase(adType)) {
                            agent.loadBanner(adItemParam);
                        } else if ("interstitial".equalsIgnoreCase(adType)) {
                            agent.loadInterstitial(adItemParam);
                        } else if ("video".equalsIgnoreCase(adType)) {
                            agent.loadVideo(adItemParam);
                        }

                        break;
                    }
                }
            });
        }
    }

    protected void openAd(final Activity activity, final AdItemParam adItemParam) {
        synchronized (this) {
            LyThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String adSourceAgent = adItemParam.getAdSourceAgent();
                    String adType = adItemParam.getAdType();
                    // There is no init check and no break here, so every agent whose name matches
                    // receives the open.
                    for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
                        if (!agent.getAdAgentName().equalsIgnoreCase(adSourceAgent)) {
                            continue;
                        }

                        Log.d(TAG, "openAd, adSourceAgent = " + adSourceAgent + "adType = " + adType);

                        if ("splash".equalsIgnoreCase(adType)) {
                            agent.openSplash(activity, adItemParam);
                        } else if ("banner".equalsIgnoreCase(adType)) {
                            agent.openBanner(activity, adItemParam);
                        } else if ("interstitial".equalsIgnoreCase(adType)) {
                            agent.openInterstitial(activity, adItemParam);
                        } else if ("video".equalsIgnoreCase(adType)) {
                            agent.openVideo(activity, adItemParam);
                        }
                    }
                }
            });
        }
    }

    protected void closeAd(final AdItemParam adItemParam) {
        synchronized (this) {
            LyThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String adSourceAgent = adItemParam.getAdSourceAgent();
                    String adType = adItemParam.getAdType();
                    for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
                        if (!agent.getAdAgentName().equalsIgnoreCase(adSourceAgent)) {
                            continue;
                        }

                        Log.d(TAG, "closeAd, adSourceAgent = " + adSourceAgent + "adType = " + adType);

                        // Only banner and interstitial have close calls; for other types a
                        // matching agent is found but nothing is called on it.
                        if ("banner".equalsIgnoreCase(adType)) {
                            agent.closeBanner(adItemParam);
                        } else if ("interstitial".equalsIgnoreCase(adType)) {
                            agent.closeInterstitial(adItemParam);
                        }
                    }
                }
            });
        }
    }

    protected void checkAd(final AdItemParam adItemParam) {
        synchronized (this) {
            LyThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String adSourceAgent = adItemParam.getAdSourceAgent();
                    String adType = adItemParam.getAdType();
                    for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
                        // Every agent with a matching name gets the check; BaseAdAgent's default
                        // checkAd does nothing.
                        if (agent.getAdAgentName().equalsIgnoreCase(adSourceAgent)) {
                            Log.d(TAG, "checkAd, adSourceAgent = " + adSourceAgent + "adType = " + adType);
                            agent.checkAd(adItemParam);
                        }
                    }
                }
            });
        }
    }

    /**
     * For each Activity, one full-window overlay layout and, inside it, one container pinned to
     * the bottom for banners.
     */
    HashMap<Activity, RelativeLayout> mAdRelativeLayoutMap = new HashMap<>();
    HashMap<Activity, RelativeLayout> mBannerAdContainerMap = new HashMap<>();

    /**
     * 显示广告View
     */
    protected void showAdView(BaseAdAgent adAgent, AdItemParam adItemParam, View adView) {
        // A View can have only one parent and addView throws IllegalStateException otherwise, so
        // the view is first detached from wherever it was.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        ShowAdCallback showAdCallback = mShowAdCallbackMap.get(adItemParam.getAdPositionName());
        if (showAdCallback != null) {
            showAdCallback.onShow(adView);
            return;
        }

        // Only banners get a default placement; other types with no registered callback are
        // detached here but not shown by this method.
        if ("banner".equalsIgnoreCase(adItemParam.getAdType())) {
            Activity activity = LySdk.getInstance().getActivity();
            RelativeLayout bannerAdContainer = mBannerAdContainerMap.get(activity);
            // Built once per current Activity: a MATCH_PARENT overlay added with addContentView,
            // then a wrap-content container centered at the bottom of it. Later banners reuse that
            // container.
            if (bannerAdContainer == null) {
                //RelativeLayout把Banner固定在底下
                RelativeLayout adRelativeLayout = mAdRelativeLayoutMap.get(activity);
                if (adRelativeLayout == null) {
                    adRelativeLayout = new RelativeLayout(activity);
                    activity.addContentView(adRelativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mAdRelativeLayoutMap.put(activity, adRelativeLayout);
                }
                RelativeLayout.LayoutParams bannerContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                bannerContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                bannerAdContainer = new RelativeLayout(activity);
                adRelativeLayout.addView(bannerAdContainer, bannerContainerParams);
                mBannerAdContainerMap.put(activity, bannerAdContainer);
            }

            // These rules on the ad view itself center it horizontally and pin it to the bottom of
            // the container.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adView.setLayoutParams(layoutParams);
            bannerAdContainer.addView(adView);
        }
    }

    protected void removeAdView(BaseAdAgent adAgent, AdItemParam adItemParam, View adView) {
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    @Override
    public void activityOnDestroy(Activity activity) {
        super.activityOnDestroy(activity);

        // Dropping both entries means a new Activity gets fresh containers instead of views
        // attached to a destroyed window.
        mAdRelativeLayoutMap.remove(activity);
        mBannerAdContainerMap.remove(activity);
    }

    /**
     * Every agent gets the back press even after one has handled it; the result is true if any
     * agent returned true.
     */
    public boolean onBackPressed() {
        boolean isHandled = false;
        for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
            if (isHandled) {
                agent.onBackPressed();
            } else {
                isHandled = agent.onBackPressed();
            }
        }

        return isHandled;
    }

    public void onAwaken(){
        AdNative.nativeGameAwaken();
    }

    // 通知c++广告状态变化
    protected void onAdStatusChanged(final AdItemParam adItemParam, final int adItemStatus) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status codes reach native code as the same ints AdItemParam defines, keyed by
                // the item id.
                AdNative.nativeSetAdItemStatus(adItemParam.getId(), adItemStatus);
            }
        });
    }

    protected void openAdResult(final AdItemParam adItemParam, final boolean ieSuccess) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdNative.nativeOpenAdItemResult(adItemParam.getId(), ieSuccess);
            }
        });
    }

    protected void onAdReward(final AdItemParam adItemParam) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdNative.nativeOnAdItemReward(adItemParam.getId());
            }
        });
    }

    /**
     * Empty hook called from BaseAdAgent.onInitFinish for each agent.
     */
    public void onAgentInitFinish(BaseAdAgent agent) {
    }

    /**
     * Only the last runnable set with setOnResetGameFocus is kept; resetGameFocus does nothing
     * while it is null.
     */
    Runnable mOnResetGameFocusRunnable = null;

    public void setOnResetGameFocus(Runnable runnable) {
        mOnResetGameFocusRunnable = runnable;
    }

    /**
     * 重设游戏焦点
     */
    protected void resetGameFocus(){
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnResetGameFocusRunnable != null) {
                    mOnResetGameFocusRunnable.run();
                }
            }
        });
    }
}
