package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brirator.framework.analytics.AnalyticsManager;
import com.brirator.nativelib.NativeLibrary;
import com.brirator.plugins.analytics.UMengAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AnalyticsTest extends GameHost {

    @Test
    public void callsReachUmengWithTheirValues() {
        startGame();
        // The game's own start-up may already have reported to Umeng, so clearing here leaves only
        // this test's calls to compare.
        UMGameAgent.sReports.clear();
        HashMap<String, String> values = new HashMap<>(Collections.singletonMap("stage", "3"));
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        analytics.event("open");
        analytics.event("shop", "sale");
        analytics.event("win", values);
        analytics.event("time", values, 30);
        analytics.pay(1999, 100, "mm");
        analytics.pay(500, "sword", 2, 10, "alipay");
        analytics.buy("sword", 1, 10);
        analytics.use("potion", 2, 5);
        analytics.bonus(50, 1);
        analytics.bonus("gem", 3, 2, 4);
        analytics.startLevel("1-1");
        analytics.finishLevel("1-1", "ok");
        analytics.failLevel("1-2", "lost");
        analytics.profileSignIn("u1");
        analytics.profileSignIn("qq", "u1");
        analytics.profileSignOff();
        analytics.setPlayerLevel(9);

        // Amounts given in cents become yuan doubles: pay(1999, 100, "mm") is expected as 19.99
        // and 100.0, with "mm" turned into source 5. finishLevel and failLevel are expected to
        // reach Umeng without their second argument.
        List<List<Object>> expected = Arrays.asList(
                Arrays.asList("onEvent", "open"),
                Arrays.asList("onEvent", "shop", "sale"),
                Arrays.asList("onEvent", "win", values),
                Arrays.asList("onEventValue", "time", values, 30),
                Arrays.asList("pay", 19.99, 100.0, 5),
                Arrays.asList("pay", 5.0, "sword", 2, 10.0, 2),
                Arrays.asList("buy", "sword", 1, 10.0),
                Arrays.asList("use", "potion", 2, 5.0),
                Arrays.asList("bonus", 50.0, 1),
                Arrays.asList("bonus", "gem", 3, 2.0, 4),
                Arrays.asList("startLevel", "1-1"),
                Arrays.asList("finishLevel", "1-1"),
                Arrays.asList("failLevel", "1-2"),
                Arrays.asList("onProfileSignIn", "u1"),
                Arrays.asList("onProfileSignIn", "qq", "u1"),
                Arrays.asList("onProfileSignOff"),
                Arrays.asList("setPlayerLevel", 9));
        assertEquals(expected, UMGameAgent.sReports);
    }

    @Test
    public void onlyAgentsThatFinishedInitAreCalled() {
        // No startGame here, so no agent has finished init and the event must not be recorded.
        AnalyticsManager.getInstance().event("before-start");
        assertTrue(UMGameAgent.sReports.isEmpty());
    }

    @Test
    public void payChannelsAndScenariosMapToUmengValues() {
        Activity activity = startGame().get();
        String[] channels = {"google", "alipay", "netbank", "cft", "mm", "wo", "egame", "paypal", "MM", "other"};
        UMGameAgent.sReports.clear();
        for (String channel : channels) {
            AnalyticsManager.getInstance().pay(100, 1, channel);
        }
        // Expected sources line up with the channels by index: "google" through "paypal" give 1 to
        // 8, while upper-case "MM" and the unknown "other" give 0, so the channel match is
        // case-sensitive. Index 3 of each report is the source, after the name, the amount and the
        // coins.
        int[] sources = {1, 2, 3, 4, 5, 6, 7, 8, 0, 0};
        for (int i = 0; i < sources.length; i++) {
            assertEquals(channels[i], sources[i], UMGameAgent.sReports.get(i).get(3));
        }

        // Scenario names also match case-sensitively: "um_game" and null both end as E_DUM_GAME. A
        // fresh UMengAgent is inited for each name so the setting is read again each time.
        String[] names = {"UM_NORMAL", "UM_GAME", "DUM_NORMAL", "DUM_GAME", "um_game", null};
        MobclickAgent.EScenarioType[] types = {MobclickAgent.EScenarioType.E_UM_NORMAL, MobclickAgent.EScenarioType.E_UM_GAME,
                MobclickAgent.EScenarioType.E_DUM_NORMAL, MobclickAgent.EScenarioType.E_DUM_GAME,
                MobclickAgent.EScenarioType.E_DUM_GAME, MobclickAgent.EScenarioType.E_DUM_GAME};
        for (int i = 0; i < names.length; i++) {
            NativeLibrary.put("UMENG_ScenarioType", names[i]);
            new UMengAgent().init(activity);
            assertEquals(String.valueOf(names[i]), types[i], MobclickAgent.sScenarioType);
        }
    }
}
