/*
 * Gives every analytics hook an empty body, so AnalyticsManager can call any of them on any ready
 * agent, and an agent that does not override a hook ignores that call.
 */
package com.brirator.framework.analytics;

import com.brirator.framework.base.BaseAgent;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Analytics agent with empty hooks; subclasses override only what they support.
 */
public class BaseAnalyticsAgent extends BaseAgent {
    /**
     * AnalyticsManager has no method that forwards setDebugMode, so it is reached only by code
     * that holds the agent itself.
     */
    public void setDebugMode(boolean debug) {
    }

    public void setOpenGLContext(GL10 gl) {
    }

    public void profileSignIn(String userId) {
    }

    public void profileSignIn(String provider, String userId) {
    }

    public void profileSignOff() {
    }

    public void setPlayerLevel(int level) {
    }

    public void pay(int cash, double coin, String channel) {
    }

    public void pay(int cash, String goods, int count, double value, String channel) {
    }

    public void buy(String goods, int count, double value) {
    }

    public void use(String goods, int count, double value) {
    }

    public void bonus(double value, int bonus) {
    }

    public void bonus(String goods, int count, double value, int bonus) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String msg) {
    }

    public void failLevel(String level, String msg) {
    }

    public void event(String id) {
    }

    public void event(String id, String label) {
    }

    public void event(String id, HashMap<String, String> map) {
    }

    /**
     * duration arrives exactly as the caller of AnalyticsManager.event passed it; nothing here
     * fixes its unit.
     */
    public void event(String id, HashMap<String, String> map, int duration) {
    }
}
