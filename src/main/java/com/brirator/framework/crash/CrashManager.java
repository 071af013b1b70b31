/*
 * Keeps one manager, built and inited on first getInstance, that relays the scene tag and
 * exception reports to each crash agent whose init has finished. Agents that are not yet ready
 * miss those calls.
 */
package com.brirator.framework.crash;

import com.brirator.framework.base.BaseAgent;
import com.brirator.framework.base.BaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton that hands crash-report calls to the crash plugins found under its
 * package path.
 */
public class CrashManager extends BaseManager {
    private static CrashManager mInstance;

    public static CrashManager getInstance() {
        if (mInstance == null) {
            mInstance = new CrashManager();
            // init runs only in the null branch, so the plugin path is set once, before the
            // instance is returned.
            mInstance.init();
        }
        return mInstance;
    }

    @Override
    public void init() {
        super.init();
        initSetPluginsPackagePath("com.brirator.plugins.crash", BaseCrashAgent.class);
    }

    /**
     * Each call goes to every agent whose init has finished.
     */
    private List<BaseCrashAgent> getReadyAgents() {
        List<BaseCrashAgent> agents = new ArrayList<>();
        for (BaseAgent agent : mAgentList) {
            if (agent.isInitFinish()) {
                // The cast expects every agent in mAgentList to be a BaseCrashAgent; any other
                // finished agent throws ClassCastException.
                agents.add((BaseCrashAgent) agent);
            }
        }
        return agents;
    }

    public void setUserSceneTag(int sceneTag) {
        for (BaseCrashAgent agent : getReadyAgents()) {
            agent.setUserSceneTag(sceneTag);
        }
    }

    public void reportException(int level, String tag, String msg, String extra) {
        for (BaseCrashAgent agent : getReadyAgents()) {
            agent.reportException(level, tag, msg, extra);
        }
    }
}
