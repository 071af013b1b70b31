/*
 * Checks the game's start-up under Robolectric. When the application exists, Umeng and the HMS
 * agent are already configured and no native call has happened. Starting the game must then make
 * nativeInit the first native call. The second test sends the start activity to the background and
 * back, and checks that the native awaken call fires once, only after a real background trip,
 * while the HMS float window hides and shows again.
 */
package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brirator.framework.LyApplication;
import com.brirator.framework.LyStartActivity;
import com.brirator.framework.share.ShareManager;
import com.brirator.nativelib.NativeLibrary;
import com.huawei.android.hms.agent.HMSAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class StartTest extends GameHost {

    @Test
    public void startSetsEveryPluginGoingAndInitsNativeCodeFirst() {
        // Application attach/onCreate already ran: agents were found and got applicationOnCreate.
        assertTrue(RuntimeEnvironment.getApplication() instanceof LyApplication);
        // The key, channel and device type are the values the application handed to UMConfigure
        // during onCreate.
        assertEquals("5f0123456789abcdef012345", UMConfigure.sAppKey);
        assertEquals("official", UMConfigure.sChannel);
        assertEquals(UMConfigure.DEVICE_TYPE_PHONE, UMConfigure.sDeviceType);
        assertSame(RuntimeEnvironment.getApplication(), HMSAgent.sApplication);
        // Nothing native runs before the activity starts, so the order checks below begin from an
        // empty log.
        assertTrue(NativeLibrary.calls().isEmpty());

        startGame();

        List<NativeLibrary.Call> calls = NativeLibrary.calls();
        // nativeInit has to come before any other native call, here ahead of the fee info.
        assertEquals("nativeInit", calls.get(0).name);
        assertEquals("nativeInsertFeeInfo", calls.get(1).name);
        assertEquals("huawei", calls.get(1).args.get(0));
        // Exactly two calls, so a first start never counts as an awakening.
        assertEquals(2, calls.size());
        assertEquals(MobclickAgent.EScenarioType.E_UM_GAME, MobclickAgent.sScenarioType);
        // Only init and then onResume are reported, in that order.
        assertEquals(Arrays.asList(Arrays.asList("init"), Arrays.asList("onResume")), UMGameAgent.sReports);
        assertEquals(1, HMSAgent.sUpdateChecks);
        assertEquals(1, HMSAgent.Game.sLogins);
        assertTrue(HMSAgent.Game.sFloatWindowShown);
        assertTrue(ShareManager.getInstance().isSupportShare());
    }

    @Test
    public void backgroundThenFocusWakesTheGame() {
        ActivityController<LyStartActivity> game = startGame();
        assertTrue(nativeCalls("nativeGameAwaken").isEmpty());

        // Stopping the activity hides the float window.
        game.pause().stop();
        idle();
        assertFalse(HMSAgent.Game.sFloatWindowShown);
        // Focus is dropped before the restart so that the later gain is a real focus change.
        game.windowFocusChanged(false);
        game.restart().resume().windowFocusChanged(true);
        idle();
        // One awakening for one round trip through the background.
        assertEquals(1, nativeCalls("nativeGameAwaken").size());
        assertTrue(HMSAgent.Game.sFloatWindowShown);

        // Focus coming back without a trip to the background is not an awakening.
        game.windowFocusChanged(false).windowFocusChanged(true);
        idle();
        assertEquals(1, nativeCalls("nativeGameAwaken").size());
    }
}
