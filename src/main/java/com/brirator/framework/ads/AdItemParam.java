/*
 * Wraps the string map that describes one ad item, giving typed access to its id, status and
 * source and placement fields. Status changes go through a small guarded state machine: each
 * public setter reads the current status, returns quietly if the move is not allowed from it, and
 * otherwise stores the new code and reports it through AdManager to native code. The outcome of an
 * open is reported at most once as a success, tracked by the isOpened flag. Clicks and the
 * manual-check flag go straight to AdNative using the item id.
 */
package com.brirator.framework.ads;

import com.brirator.framework.base.BaseMapParam;

import java.util.HashMap;

/**
 * 广告参数
 */
public final class AdItemParam extends BaseMapParam {
    /**
     * Status codes are stored as decimal strings under "status" and passed as ints to native code;
     * the numbers do not follow lifecycle order, for example LoadUnknow is 2 and LoadSuccess is 3.
     */
    public static int AdItemStaus_Loading = 1;
    public static int AdItemStaus_LoadSuccess = 3;
    public static int AdItemStaus_LoadFail = 4;
    public static int AdItemStaus_LoadUnknow = 2;
    public static int AdItemStaus_PreOpening = 5;
    public static int AdItemStaus_Opening = 6;
    public static int AdItemStaus_Opened = 7;
    public static int AdItemStaus_Closing = 8;
    public static int AdItemStaus_Closed = 9;

    public static int AdItemOpenResult_Success = 0;
    public static int AdItemOpenResult_Fail = 1;

    public AdItemParam(HashMap<String, String> adItemParam) {
        super(adItemParam);
    }

    public int getId(){
       // Integer.parseInt throws NumberFormatException when the stored value is not a decimal
       // integer, so every item needs a numeric "id" before any status or native call.
       return Integer.parseInt(getValue("id"));
    }

    public int getStatus() {
        return Integer.parseInt(getValue("status"));
    }

    /**
     * Every accepted transition funnels through here, so storing the value and notifying native
     * code always happen together.
     */
    private void setStatus(int status) {
        setValue("status", String.valueOf(status));
        // 通知状态改变
        AdManager.getInstance().onAdStatusChanged(this, status);
    }

    public void setStatusLoading() {
        int status = getStatus();
        // Loading may be entered only after a finished load (3, 4 or 2); an item at Opened (7),
        // for example, stays at 7 and nothing is reported.
        if (status != AdItemStaus_LoadSuccess && status != AdItemStaus_LoadFail && status != AdItemStaus_LoadUnknow) {
            return;
        }
        setStatus(AdItemStaus_Loading);
    }
    public void setStatusLoadSuccess() {
        int status = getStatus();
        // Success is accepted from Loading or from LoadFail, so a late success overwrites an
        // earlier failure.
        if (status != AdItemStaus_Loading && status != AdItemStaus_LoadFail) {
            return;
        }
        setStatus(AdItemStaus_LoadSuccess);
    }
    public void setStatusLoadFail() {
        int status = getStatus();
        // Failure is accepted from Loading or from LoadSuccess, so a loaded item can still be
        // marked failed.
        if (status != AdItemStaus_Loading && status != AdItemStaus_LoadSuccess) {
            return;
        }
        setStatus(AdItemStaus_LoadFail);
    }
    public void setStatusOpened() {
        int status = getStatus();
        // Opened is reached from LoadSuccess or Opening; an open reported for an item in any other
        // state changes nothing.
        if (status != AdItemStaus_LoadSuccess && status != AdItemStaus_Opening) {
            return;
        }
        setStatus(AdItemStaus_Opened);
    }
    public void setStatusClosed() {
        int status = getStatus();
        // Any state except Closed may move to Closed, so repeated close calls report only the
        // first one.
        if (status == AdItemStaus_Closed) {
            return;
        }
        setStatus(AdItemStaus_Closed);
    }

    public String getAdSourceAgent() {
        return getValue("adSourceAgent");
    }

    public String getAdSourceId() {
        return getValue("adSourceId");
    }

    public String getAdSourceKey() {
        return getValue("adSourceKey");
    }

    public String getAdType() {
        return getValue("adPlacementType");
    }

    public String getAdId() {
        return getValue("adPlacementId");
    }

    public String getAdPositionName() {
        return getValue("adPositionName");
    }

    // 是否已经成功打开过
    private boolean isOpened = false;

    /**
     * Sends the click straight to native code without touching the status.
     */
    public void onClicked() {
        AdNative.nativeOnAdClicked(getId());
    }

    /**
     * The flag is set before the status change and the result report, so a second success for the
     * same object returns at once and native code hears of it once.
     */
    public void openSuccess() {
        if (isOpened) {
            return;
        }

        isOpened = true;

        setStatusOpened();

        AdManager.getInstance().openAdResult(this, true);
    }

    public void openFail() {
        if (isOpened) {
            return;
        }

        // A failure neither sets isOpened nor changes the status, so it can be reported more than
        // once, and a later openSuccess still goes through.
        AdManager.getInstance().openAdResult(this, false);
    }

    public void setManualCheckStatus() {
        AdNative.nativeSetAdItemManualCheckStatus(getId());
    }
}
