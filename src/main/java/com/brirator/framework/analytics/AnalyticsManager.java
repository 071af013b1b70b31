/*
 * Keeps one manager that relays each analytics call, unchanged, to those plugin agents from its
 * package path whose init has finished. getInstance builds and inits it on first use. Each public
 * method then asks getReadyAgents for a fresh list and calls the same-named method on every agent
 * in it, so an agent that finishes init later gets calls from then on. Calls made while no agent
 * is ready are dropped, not queued.
 */
package com.brirator.framework.analytics;

import com.brirator.framework.base.BaseAgent;
import com.brirator.framework.base.BaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Lazily created singleton that hands analytics calls to the analytics plugins found under its
 * package path.
 */
public class AnalyticsManager extends BaseManager {
    /**
     * Null until the first getInstance call; after that, the one instance every caller gets.
     */
    private static AnalyticsManager mInstance;

    public static AnalyticsManager getInstance() {
        if (mInstance == null) {
            mInstance = new AnalyticsManager();
            // init runs inside the null branch, so it happens once and before the instance is
            // handed out.
            mInstance.init();
        }
        return mInstance;
    }

    @Override
    public void init() {
        super.init();
        // Base setup runs first; the plugin path and the BaseAnalyticsAgent type are then passed
        // to BaseManager.
        initSetPluginsPackagePath("com.brirator.plugins.analytics", BaseAnalyticsAgent.class);
    }

    /**
     * Each call goes to every agent whose init has finished.
     */
    private List<BaseAnalyticsAgent> getReadyAgents() {
        // A new list is built on each call, so later changes to mAgentList or to an agent's init
        // state affect only later calls.
        List<BaseAnalyticsAgent> agents = new ArrayList<>();
        for (BaseAgent agent : mAgentList) {
            if (agent.isInitFinish()) {
                // The cast expects every agent in mAgentList to be a BaseAnalyticsAgent; any other
                // agent that has finished init would throw ClassCastException here.
                agents.add((BaseAnalyticsAgent) agent);
            }
        }
        return agents;
    }

    public void setOpenGLContext(GL10 gl) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.setOpenGLContext(gl);
        }
    }

    public void profileSignIn(String userId) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.profileSignIn(userId);
        }
    }

    public void profileSignIn(String provider, String userId) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.profileSignIn(provider, userId);
        }
    }

    public void profileSignOff() {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.profileSignOff();
        }
    }

    public void setPlayerLevel(int level) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.setPlayerLevel(level);
        }
    }

    /**
     * Arguments pass through without checks or conversion, so each agent gets exactly the values
     * the caller gave, in the same order.
     */
    public void pay(int cash, double coin, String channel) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.pay(cash, coin, channel);
        }
    }

    public void pay(int cash, String goods, int count, double value, String channel) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.pay(cash, goods, count, value, channel);
        }
    }

    public void buy(String goods, int count, double value) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.buy(goods, count, value);
        }
    }

    public void use(String goods, int count, double value) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.use(goods, count, value);
        }
    }

    public void bonus(double value, int bonus) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.bonus(value, bonus);
        }
    }

    public void bonus(String goods, int count, double value, int bonus) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.bonus(goods, count, value, bonus);
        }
    }

    public void startLevel(String level) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.startLevel(level);
        }
    }

    public void finishLevel(String level, String msg) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.finishLevel(level, msg);
        }
    }

    public void failLevel(String level, String msg) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.failLevel(level, msg);
        }
    }

    public void event(String id) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.event(id);
        }
    }

    public void event(String id, String label) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.event(id, label);
        }
    }

    public void event(String id, HashMap<String, String> map) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.event(id, map);
        }
    }

    /**
     * Like the other event overloads, this reaches only agents that override it;
     * BaseAnalyticsAgent's own version is empty.
     */
    public void event(String id, HashMap<String, String> map, int duration) {
        for (BaseAnalyticsAgent agent : getReadyAgents()) {
            agent.event(id, map, duration);
        }
    }
}
