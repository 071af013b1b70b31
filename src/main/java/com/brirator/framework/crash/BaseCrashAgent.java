/*
 * Defines the crash-agent calls as empty methods on top of BaseAgent, so a subclass overrides only
 * the calls it handles and the others do nothing.
 */
package com.brirator.framework.crash;

import com.brirator.framework.base.BaseAgent;

public class BaseCrashAgent extends BaseAgent {
    public void setIsDevelopmentDevice() {
    }

    public void setAppChannel(String channel) {
    }

    public void setAppVersion(String versionName) {
    }

    public void setUserId(String userId) {
    }

    public void setUserSceneTag(int sceneTag) {
    }

    public void reportException(int level, String tag, String msg, String extra) {
    }
}
