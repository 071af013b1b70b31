/*
 * Drives the ad flow through AdNative, AdManager and AdItemParam. It checks the item statuses,
 * open results, rewards and clicks that the test reads through nativeCalls, as well as where a
 * banner lands on screen.
 */
package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirator.framework.ads.AdItemParam;
import com.brirator.framework.ads.AdManager;
import com.brirator.framework.ads.AdNative;
import com.brirator.plugins.ads.StandInAdAgent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AdTest extends GameHost {

    /**
     * Pairs consecutive arguments as key and value; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static HashMap<String, String> map(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static void loadAndOpen(String id, String type, String position) {
        // The item is loaded with status "2" through the StandIn source, then opened at the given
        // position with status "6", with idle between the steps.
        AdNative.loadAd(map("id", id, "adSourceAgent", "StandIn", "adPlacementType", type, "status", "2"));
        idle();
        AdNative.openAd(map("id", id, "status", "6", "adPositionName", position));
        idle();
    }

    private static List<Object> statuses(int id) {
        List<Object> statuses = new ArrayList<>();
        for (List<Object> args : nativeCalls("nativeSetAdItemStatus")) {
            // args.get(0) is compared with a boxed Integer, so only the calls for this item id
            // count, in call order.
            if (args.get(0).equals(id)) {
                statuses.add(args.get(1));
            }
        }
        return statuses;
    }

    @Test
    public void bannerLoadsOpensAtTheBottomCentreAndCloses() {
        Activity activity = startGame().get();
        AdNative.initAdSource(map("adSourceAgent", "standin", "adSourceId", "s1"));
        idle();
        loadAndOpen("1", "banner", "main");

        // Loading and opening item 1 must give exactly these three status reports, in this order.
        assertEquals(Arrays.asList(1, 3, 7), statuses(1));
        assertEquals(Arrays.asList(Arrays.asList(1, true)), nativeCalls("nativeOpenAdItemResult"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ad overlay is expected as the last child added to the content view, with the
        // banner's container as its first child.
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ViewGroup container = (ViewGroup) overlay.getChildAt(0);
        TextView banner = (TextView) container.getChildAt(0);
        assertEquals("AD", banner.getText().toString());
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, place.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(RelativeLayout.TRUE, place.getRule(RelativeLayout.CENTER_HORIZONTAL));
        // Measuring and laying out at 1080 by 1920 gives the views real positions to check.
        overlay.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        overlay.layout(0, 0, 1080, 1920);
        int bannerLeft = container.getLeft() + banner.getLeft();
        int bannerBottom = container.getTop() + banner.getBottom();
        assertEquals(1920, bannerBottom);
        // Centring means equal margins: left + width + left = 1080.
        assertEquals(1080, 2 * bannerLeft + banner.getWidth());
        assertTrue(banner.getHeight() > 0 && banner.getHeight() < 1920 && banner.getWidth() < 1080);

        AdNative.closeAd(map("id", "1", "status", "8"));
        idle();
        // Closing empties the container and adds one more status report after the earlier three.
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList(1, 3, 7, 9), statuses(1));
    }

    @Test
    public void callbacksRewardsClicksAndChecksReachTheGame() {
        startGame();
        AdNative.initAdSource(map("adSourceAgent", "standin"));
        idle();
        final List<View> shown = new ArrayList<>();
        // The callback collects each view shown at position hud, so the click below can target the
        // banner.
        AdManager.getInstance().setAdViewOnShow("hud", shown::add);
        loadAndOpen("2", "banner", "hud");
        assertEquals(1, shown.size());

        loadAndOpen("3", "video", "reward");
        assertEquals(Arrays.asList(Arrays.asList(2, true), Arrays.asList(3, true)), nativeCalls("nativeOpenAdItemResult"));
        assertEquals(Arrays.asList(Arrays.asList(3)), nativeCalls("nativeOnAdItemReward"));

        shown.get(0).performClick();
        assertEquals(Arrays.asList(Arrays.asList(2)), nativeCalls("nativeOnAdClicked"));
        // An item built straight from a map, never loaded, still reports its manual check with its
        // id.
        new AdItemParam(map("id", "4")).setManualCheckStatus();
        assertEquals(Arrays.asList(Arrays.asList(4)), nativeCalls("nativeSetAdItemManualCheckStatus"));

        // With nothing there to consume the press, onBackPressed returns false.
        assertFalse(AdManager.getInstance().onBackPressed());
        final int[] focus = {0};
        AdManager.getInstance().setOnResetGameFocus(() -> focus[0]++);
        // The anonymous subclass calls resetGameFocus from its initializer; the focus callback
        // must have run exactly once by the assertion.
        new StandInAdAgent() {
            {
                resetGameFocus();
            }
        };
        idle();
        assertEquals(1, focus[0]);
    }

    @Test
    public void itemStatusesMoveOnlyAlongTheFlowAndNoticeOnce() {
        AdItemParam item = new AdItemParam(map("id", "5", "status", "2"));
        // Eleven status calls starting from status 2 yield only five reports, 1, 4, 3, 7 and 9:
        // repeated calls and moves the flow does not allow report nothing.
        item.setStatusLoadSuccess();
        item.setStatusLoading();
        item.setStatusLoading();
        item.setStatusLoadFail();
        item.setStatusLoadSuccess();
        item.setStatusLoadSuccess();
        item.setStatusOpened();
        item.setStatusLoadFail();
        item.setStatusLoading();
        item.setStatusClosed();
        item.setStatusClosed();
        idle();
        assertEquals(Arrays.asList(1, 4, 3, 7, 9), statuses(5));

        AdItemParam opened = new AdItemParam(map("id", "6", "status", "3"));
        // openFail and openSuccess each report once; the repeated success and the later fail add
        // nothing.
        opened.openFail();
        opened.openSuccess();
        opened.openSuccess();
        opened.openFail();
        idle();
        assertEquals(Arrays.asList(Arrays.asList(6, false), Arrays.asList(6, true)), nativeCalls("nativeOpenAdItemResult"));
    }

    @Test
    public void openAndCloseOnlyTakeItemsInTheRightState() {
        startGame();
        HashMap<String, String> loading = map("id", "7", "status", "1");
        AdNative.loadAd(loading);
        AdNative.openAd(map("id", "7", "status", "6", "adPositionName", "x"));
        AdNative.closeAd(map("id", "7", "status", "8"));
        // AdNative writes status changes into the map passed to loadAd, so an unchanged "1" shows
        // that both open and close skipped this item.
        assertEquals("1", loading.get("status"));

        HashMap<String, String> unknown = map("id", "8", "status", "2");
        AdNative.loadAd(unknown);
        // A close before any open leaves item 8 at status "2".
        AdNative.closeAd(map("id", "8", "status", "8"));
        assertEquals("2", unknown.get("status"));
        AdNative.openAd(map("id", "8", "status", "6", "adPositionName", "x"));
        assertEquals("6", unknown.get("status"));
        assertEquals("x", unknown.get("adPositionName"));
        AdNative.closeAd(map("id", "8", "status", "8"));
        assertEquals("8", unknown.get("status"));
        // A closed item is forgotten, so a later open of its id does nothing.
        AdNative.openAd(map("id", "8", "status", "6", "adPositionName", "y"));
        // An id that is not a number neither throws nor changes item 8.
        AdNative.openAd(map("id", "none"));
        assertEquals("8", unknown.get("status"));
    }
}
