/*
 * Connects the game to Huawei's HMS services. The SDK is initialised at application start, and
 * init opens an activity connection; once connected, the agent checks for updates and signs the
 * player in. For an authenticated player the login data is encoded and posted to a server
 * asynchronously. The static SDK-initialised flag is shared with the pay agent, which refuses to
 * initialise until it is true. The floating window follows the activity's resume and pause.
 */
package com.brirator.plugins.market;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.brirator.framework.base.BaseAgent;
import com.brirator.framework.utils.DataEncode;
import com.brirator.framework.utils.http.HttpClient;
import com.brirator.framework.utils.http.HttpResponse;
import com.brirator.framework.utils.http.JsonModel;

import java.net.HttpURLConnection;

public class HuaweiMarketAgent extends BaseAgent {
    private static final String TAG = "HuaweiMarketAgent";

    private static boolean m_isLogined = false;
    /**
     * Set from HMSAgent.init when the application starts and read through isSdkInited; it stays
     * false if applicationOnCreate never ran or the init call reported failure.
     */
    private static boolean m_isSdkInited = false;

    public static boolean isSdkInited() {
        return m_isSdkInited;
    }

    @Override
    public boolean init(final Activity activity) {
        if (this.isInited())
            return true;

        // The connection completes asynchronously, so onInitFinish below runs before onConnect.
        // The update check and the login happen whenever the callback fires, whatever code it
        // reports.
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int code) {
                Log.d(TAG, "HMS connect end:" + code);
                HMSAgent.checkUpdate(activity);
                HuaweiMarketAgent.this.login();
            }
        });
        onInitFinish();
        return true;
    }

    @Override
    public void applicationOnCreate(Application application) {
        m_isSdkInited = HMSAgent.init(application);
    }

    @Override
    public void onResume(Activity activity) {
        HMSAgent.Game.showFloatWindow(activity);
    }

    @Override
    public void onPause(Activity activity) {
        HMSAgent.Game.hideFloatWindow(activity);
    }

    /**
     * Re-entered from onChange, so a switch of account starts a fresh login and a fresh server
     * request.
     */
    private void login() {
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int retCode, GameUserData user) {
                // A non-zero code or a null user is only logged; nothing is retried here.
                if (retCode == 0 && user != null) {
                    Log.i(TAG, "game login: onResult: retCode=" + retCode + "  user="
                            + user.getDisplayName() + "|" + user.getPlayerId() + "|"
                            + user.getIsAuth() + "|" + user.getPlayerLevel());

                    // Only a player with isAuth equal to 1 is sent to the server; other players
                    // get no server request.
                    if (user.getIsAuth() == 1) {
                        JsonObject reqjson = JsonModel.genRequestJsonObject();
                        reqjson.addProperty("ts", user.getTs());
                        reqjson.addProperty("playerId", user.getPlayerId());
                        reqjson.addProperty("playerLevel",user.getPlayerLevel());
                        reqjson.addProperty("playerSSign",user.getGameAuthSign());

                        // The JSON body goes through DataEncode before sending, and the response
                        // body is decoded the same way before it is parsed.
                        String strreq = DataEncode.encode(reqjson.toString());

                        HttpClient httpClient = new HttpClient();
                        httpClient.postAsync("https://api.server.example:6511/pay/hwsign",
                                strreq,
                                new HttpClient.HttpCallback() {
                                    @Override
                                    public void onRequestFinish(HttpResponse httpResponse) {
                                        // Non-200 responses end the callback with no action. Any
                                        // exception while decoding or parsing is caught below and
                                        // also ends it.
                                        if (httpResponse.getCode() == HttpURLConnection.HTTP_OK) {
                                            try {
                                                String szBody = DataEncode.decode(httpResponse.getBody());
                                                Gson gson = new Gson();
                                                JsonModel jsonModelObj = gson.fromJson(szBody, JsonModel.class);
                                                if (jsonModelObj.isSuccess() == true) {
                                                    jsonModelObj.getDataAsJsonObject().get("rtnCode").getAsInt();
                                                }
                                            }
                                            catch (Throwable e){

                                            }
                                        }
                                    }
                                });
                    }
                } else {
                    Log.i(TAG, "game login: onResult: retCode=" + retCode);
                }
            }

            @Override
            public void onChange() {
                Log.i(TAG, "game login: login changed!");
                HuaweiMarketAgent.this.login();
            }
        }, 1);
    }
}
