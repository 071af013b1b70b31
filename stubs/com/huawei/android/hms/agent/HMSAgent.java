// STAND-IN for Huawei's HMS agent services, which are not rebuilt here (see README).
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;

/**
 * STAND-IN for Huawei's HMS agent (sign-in, update, float window and billing services, which are
 * not rebuilt). Init succeeds, connect answers connected, the update check finds no update, the
 * float window only keeps whether it is shown, login answers "not signed in" and billing answers
 * "unpaid", unless a run's own call sets a player or a paid answer.
 */
public class HMSAgent {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_NOT_SIGNED_IN = -1005;
    public static final int RESULT_UNPAID = 30000;

    public static Application sApplication;
    public static int sUpdateChecks;

    public static boolean init(Application application) {
        sApplication = application;
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(RESULT_SUCCESS);
    }

    public static void checkUpdate(Activity activity) {
        sUpdateChecks++;
    }

    public static class Game {
        public static boolean sFloatWindowShown;
        public static GameUserData sPlayer;
        public static int sLogins;

        public static void showFloatWindow(Activity activity) {
            sFloatWindowShown = true;
        }

        public static void hideFloatWindow(Activity activity) {
            sFloatWindowShown = false;
        }

        public static void login(LoginHandler handler, int forceLogin) {
            sLogins++;
            if (sPlayer != null) {
                handler.onResult(RESULT_SUCCESS, sPlayer);
            } else {
                handler.onResult(RESULT_NOT_SIGNED_IN, null);
            }
        }
    }

    public static class Pay {
        public static boolean sPaid;
        public static PayReq sLastRequest;

        public static void pay(PayReq request, PayHandler handler) {
            sLastRequest = request;
            handler.onResult(sPaid ? RESULT_SUCCESS : RESULT_UNPAID);
        }
    }
}
