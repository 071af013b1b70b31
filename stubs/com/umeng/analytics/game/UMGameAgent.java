// STAND-IN for the Umeng analytics SDK, which no registry serves with these calls (see README).
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * STAND-IN for the Umeng SDK's UMGameAgent (no served version has it). Each call it is told is
 * kept in order, as its name and values, so a run can read what would have been reported.
 */
public class UMGameAgent {
    /**
     * Calls are only kept in this list, unlike Umeng's UMGameAgent, which sends them to Umeng as
     * analytics events.
     */
    public static final List<List<Object>> sReports = new ArrayList<>();

    private static void report(Object... call) {
        sReports.add(Arrays.asList(call));
    }

    public static void setOpenGLContext(GL10 gl) {
        report("setOpenGLContext");
    }

    public static void init(Context context) {
        report("init");
    }

    public static void onResume(Context context) {
        report("onResume");
    }

    public static void onPause(Context context) {
        report("onPause");
    }

    public static void onKillProcess(Context context) {
        report("onKillProcess");
    }

    public static void onProfileSignIn(String userId) {
        report("onProfileSignIn", userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        report("onProfileSignIn", provider, userId);
    }

    public static void onProfileSignOff() {
        report("onProfileSignOff");
    }

    public static void setPlayerLevel(int level) {
        report("setPlayerLevel", level);
    }

    public static void pay(double cash, double coin, int source) {
        report("pay", cash, coin, source);
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        report("pay", cash, item, amount, price, source);
    }

    public static void buy(String item, int amount, double price) {
        report("buy", item, amount, price);
    }

    public static void use(String item, int amount, double price) {
        report("use", item, amount, price);
    }

    public static void bonus(double coin, int trigger) {
        report("bonus", coin, trigger);
    }

    public static void bonus(String item, int amount, double price, int trigger) {
        report("bonus", item, amount, price, trigger);
    }

    public static void startLevel(String level) {
        report("startLevel", level);
    }

    public static void finishLevel(String level) {
        report("finishLevel", level);
    }

    public static void failLevel(String level) {
        report("failLevel", level);
    }

    public static void onEvent(Context context, String eventId) {
        report("onEvent", eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        report("onEvent", eventId, label);
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> map) {
        report("onEvent", eventId, map);
    }

    public static void onEventValue(Context context, String eventId, HashMap<String, String> map, int value) {
        report("onEventValue", eventId, map, value);
    }
}
