/*
 * Adapts the framework's analytics calls to the Umeng game analytics library. applicationOnCreate
 * configures the library from SysConfig properties: app key, channel, device type and push secret.
 * init(Activity) then sets the scenario type and reports that setup is finished. Activity
 * lifecycle, profile, payment, item, level and event calls are forwarded to UMGameAgent. The event
 * methods send their data through the activity currently held by LySdk.
 */
package com.brirator.plugins.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brirator.framework.LySdk;
import com.brirator.framework.analytics.BaseAnalyticsAgent;
import com.brirator.framework.utils.SysConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class UMengAgent extends BaseAnalyticsAgent {

    /**
     * Maps a pay channel name to the numeric source passed to UMGameAgent.pay, and any unknown
     * name maps to 0. For example, "alipay" gives 2. payType must be non-null, because equals is
     * called on it.
     */
    private static int convertPayType(String payType) {
        int value = 0;
        if (payType.equals("google")) {
            value = 1;
        } else if (payType.equals("alipay")) {
            value = 2;
        } else if (payType.equals("netbank")) {
            value = 3;
        } else if (payType.equals("cft")) {
            value = 4;
        } else if (payType.equals("mm")) {
            value = 5;
        } else if (payType.equals("wo")) {
            value = 6;
        } else if (payType.equals("egame")) {
            value = 7;
        } else if (payType.equals("paypal")) {
            value = 8;
        }
        return value;
    }

    @Override
    public void applicationOnCreate(Application app) {
        // Library logging is switched on only for development devices.
        UMConfigure.setLogEnabled(SysConfig.isDevelopmentDevice());
        String appkey = SysConfig.getProperty("UMENG_APPKEY");
        String channel = SysConfig.getChannelId();
        String deviceType = SysConfig.getProperty("deviceType");
        // A missing or unrecognized deviceType property keeps the phone device type.
        int type = UMConfigure.DEVICE_TYPE_PHONE;
        if ("phone".equals(deviceType)) {
            type = UMConfigure.DEVICE_TYPE_PHONE;
        } else if ("box".equals(deviceType)) {
            type = UMConfigure.DEVICE_TYPE_BOX;
        }

        //初始化统计SDK和推送SDK
        UMConfigure.init(app, appkey, channel, type, SysConfig.getProperty("UMENG_PushSecret"));
    }

    @Override
    public boolean init(Activity act) {
        // The base class init runs before the scenario type is set and before onInitFinish is
        // signalled.
        super.init(act);

        String scenarioType = SysConfig.getProperty("UMENG_ScenarioType");
        // A missing or unrecognized UMENG_ScenarioType falls back to E_DUM_GAME.
        MobclickAgent.EScenarioType eScenarioType = MobclickAgent.EScenarioType.E_DUM_GAME;
        if ("UM_NORMAL".equals(scenarioType)) {
            eScenarioType = MobclickAgent.EScenarioType.E_UM_NORMAL;
        } else if ("UM_GAME".equals(scenarioType)) {
            eScenarioType = MobclickAgent.EScenarioType.E_UM_GAME;
        } else if ("DUM_NORMAL".equals(scenarioType)) {
            eScenarioType = MobclickAgent.EScenarioType.E_DUM_NORMAL;
        } else if ("DUM_GAME".equals(scenarioType)) {
            eScenarioType = MobclickAgent.EScenarioType.E_DUM_GAME;
        }

        //设置统计场景类型
        MobclickAgent.setScenarioType(act, eScenarioType);

        /* 标识初始化完成 */
        this.onInitFinish();

        return true;
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
        UMGameAgent.setOpenGLContext(gl);
    }

    @Override
    public void onCreate(Activity act) {
        UMGameAgent.init(act);
    }

    @Override
    public void onResume(Activity act) {
        UMGameAgent.onResume(act);
    }

    @Override
    public void onPause(Activity act) {
        UMGameAgent.onPause(act);
    }

    @Override
    public void onDestroy(Activity act) {
        // Reports the process as ending each time a forwarded activity is destroyed.
        UMGameAgent.onKillProcess(act);
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void profileSignIn(String userId) {
        UMGameAgent.onProfileSignIn(userId);
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        UMGameAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void profileSignOff() {
        UMGameAgent.onProfileSignOff();
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void pay(int cash, double coin, String channel) {
        // Cash arrives in hundredths and is converted to units here; for example, 599 becomes
        // 5.99.
        UMGameAgent.pay(cash / 100.0, coin, convertPayType(channel));
    }

    @Override
    public void pay(int cash, String goods, int count, double value, String channel) {
        // Only cash is divided by 100. count is passed through unchanged.
        UMGameAgent.pay(cash / 100.0, goods, count, value, convertPayType(channel));
    }

    @Override
    public void buy(String goods, int count, double value) {
        UMGameAgent.buy(goods, count, value);
    }

    @Override
    public void use(String goods, int count, double value) {
        UMGameAgent.use(goods, count, value);
    }

    @Override
    public void bonus(double value, int bonus) {
        UMGameAgent.bonus(value, bonus);
    }

    @Override
    public void bonus(String goods, int count, double value, int bonus) {
        UMGameAgent.bonus(goods, count, value, bonus);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String msg) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String msg) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void event(String id) {
        UMGameAgent.onEvent(LySdk.getInstance().getActivity(), id);
    }

    @Override
    public void event(String id, String label) {
        UMGameAgent.onEvent(LySdk.getInstance().getActivity(), id, label);
    }

    @Override
    public void event(String id, HashMap<String, String> map) {
        UMGameAgent.onEvent(LySdk.getInstance().getActivity(), id, map);
    }

    @Override
    public void event(String id, HashMap<String, String> map, int duration) {
        // The duration argument is sent as the event's numeric value together with the attribute
        // map.
        UMGameAgent.onEventValue(LySdk.getInstance().getActivity(), id, map, duration);
    }

}
