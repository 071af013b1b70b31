// STAND-IN for the Umeng analytics SDK, which no registry serves with these calls (see README).
package com.umeng.analytics;

import android.content.Context;

/**
 * STAND-IN for the Umeng SDK's MobclickAgent (no served version has the E_DUM_* scenario types).
 * It keeps the scenario it was given so a run can read it.
 */
public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL, E_UM_GAME, E_DUM_NORMAL, E_DUM_GAME
    }

    public static EScenarioType sScenarioType;

    public static void setScenarioType(Context context, EScenarioType type) {
        sScenarioType = type;
    }
}
