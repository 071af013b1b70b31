package com.brirator;

import com.brirator.nativelib.NativeLibrary;
import com.huawei.android.hms.agent.HMSAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;

/**
 * Starts the game under Robolectric (README's start command): LyApplication is created, then
 * LyStartActivity goes through create, start, resume and window focus. Prints what reached the
 * native stand-in and what the stand-ins were asked.
 */
public class GameStart extends GameHost {

    @Test
    public void start() {
        // Nothing is asserted: this fails only if start-up throws.
        startGame();

        System.out.println("== Calls that reached the game's native code:");
        for (NativeLibrary.Call call : NativeLibrary.calls()) {
            System.out.println("   " + call);
        }
        System.out.println("== Umeng was configured with app key " + UMConfigure.sAppKey + ", channel "
                + UMConfigure.sChannel + ", scenario " + MobclickAgent.sScenarioType + "; reports: " + UMGameAgent.sReports);
        // "inited" means HMSAgent holds an application.
        System.out.println("== HMS: inited " + (HMSAgent.sApplication != null) + ", update checks " + HMSAgent.sUpdateChecks
                + ", logins " + HMSAgent.Game.sLogins + ", float window shown " + HMSAgent.Game.sFloatWindowShown);
    }
}
