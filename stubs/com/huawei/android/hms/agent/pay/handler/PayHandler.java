// STAND-IN for Huawei's HMS agent services, which are not rebuilt here (see README).
package com.huawei.android.hms.agent.pay.handler;

/**
 * STAND-IN for the HMS agent's billing callback (see HMSAgent); retCode 0 means paid.
 */
public interface PayHandler {
    void onResult(int retCode);
}
