/*
 * Bridges native code and the Java ad layer. The native methods carry status, open results,
 * rewards, clicks and awakening back to native code. The static entry points take string maps:
 * loadAd builds a new AdItemParam, registers it by id and starts the load, while openAd, closeAd
 * and checkAd look up the registered item by "id" and ignore ids that are not registered. Open and
 * close lock the item, check its status, copy fields from the request and then call AdManager;
 * close also unregisters the item.
 */
package com.brirator.framework.ads;

import android.app.Activity;

import com.brirator.framework.LySdk;

import java.util.HashMap;

public class AdNative {
    public static native void nativeGameAwaken();
    public static native void nativeSetAdItemStatus(int adItemId, int adItemStatus);
    public static native void nativeSetAdItemManualCheckStatus(int adItemId);
    public static native void nativeOpenAdItemResult(int adItemId, boolean ieSuccess);
    public static native void nativeOnAdItemReward(int adItemId);
    public static native void nativeOnAdClicked(int adItemId);

    /**
     * A second loadAd with the same id replaces the registered object, and with it that object's
     * isOpened flag.
     */
    private static HashMap<Integer, AdItemParam> mAdItemParamMap = new HashMap<>();
    private static AdItemParam getAdItemParam(HashMap<String, String> params) {
        try {
            // A missing map, a missing id or a non-numeric id makes parseInt or get throw; the
            // Throwable is swallowed and the lookup yields null.
            return mAdItemParamMap.get(Integer.parseInt(params.get("id")));
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static void initAdSource(HashMap<String, String> params) {
        AdSourceParam adSourceParam = new AdSourceParam(params);
        AdManager.getInstance().initAdSource(adSourceParam);
    }

    public static void loadAd(HashMap<String, String> params) {
        AdItemParam adItemParam = new AdItemParam(params);
        // If "id" is not numeric, getId throws before anything is registered or loaded.
        mAdItemParamMap.put(adItemParam.getId(), adItemParam);

        AdManager.getInstance().loadAd(adItemParam);
    }

    public static void openAd(HashMap<String, String> params) {
        AdItemParam adItemParam = getAdItemParam(params);
        if (adItemParam == null) {
            return;
        }

        synchronized (adItemParam) {
            // Open only from LoadSuccess (3) or LoadUnknow (2); an item still Loading (1), for
            // example, is ignored.
            if (adItemParam.getStatus() != AdItemParam.AdItemStaus_LoadSuccess && adItemParam.getStatus() != AdItemParam.AdItemStaus_LoadUnknow ) {
                return;
            }

            // These setValue calls bypass the guarded setters, so the new status is not checked
            // and not reported to native code. The position name copied here is what showAdView
            // uses to find a display callback.
            adItemParam.setValue("status", params.get("status"));
            adItemParam.setValue("adPositionName", params.get("adPositionName"));
            Activity activity = LySdk.getInstance().getActivity();

            AdManager.getInstance().openAd(activity, adItemParam);
        }
    }

    public static void closeAd(HashMap<String, String> params) {
        AdItemParam adItemParam = getAdItemParam(params);
        if (adItemParam == null) {
            return;
        }

        synchronized (adItemParam) {
            // Close is accepted only while the item is Opening or Opened.
            if (adItemParam.getStatus() != AdItemParam.AdItemStaus_Opening && adItemParam.getStatus() != AdItemParam.AdItemStaus_Opened) {
                return;
            }

            adItemParam.setValue("status", params.get("status"));

            // Unregistered before dispatch, so further open, close or check calls for this id are
            // ignored until loadAd registers it again.
            mAdItemParamMap.remove(adItemParam.getId());

            AdManager.getInstance().closeAd(adItemParam);
        }
    }

    public static void checkAd(HashMap<String, String> params) {
        AdItemParam adItemParam = getAdItemParam(params);
        if (adItemParam == null) {
            return;
        }

        synchronized (adItemParam) {
            // 不做状态判断，由各三方决定
            AdManager.getInstance().checkAd(adItemParam);
        }
    }
}
