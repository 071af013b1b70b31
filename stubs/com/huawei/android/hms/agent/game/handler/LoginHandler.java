// STAND-IN for Huawei's HMS agent services, which are not rebuilt here (see README).
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

/**
 * STAND-IN for the HMS agent's game login callback (see HMSAgent).
 */
public interface LoginHandler {
    void onResult(int retCode, GameUserData user);

    void onChange();
}
