// STAND-IN for Huawei's HMS agent services, which are not rebuilt here (see README).
package com.huawei.android.hms.agent.common.handler;

/**
 * STAND-IN for the HMS agent's connect callback (see HMSAgent).
 */
public interface ConnectHandler {
    void onConnect(int code);
}
