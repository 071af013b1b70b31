/*
 * Holds the single WeChat API connection for the app and relays WeChat's answers to the agents
 * that asked. register reads the app id from config, creates and registers the API once, and then
 * installs activity lifecycle callbacks. Those callbacks catch WeChat's callback activities when
 * they are created, hand their intent to the API with this object as handler, and close them.
 * onResp then forwards each response to the handler stored for its type through regWXHandler, so a
 * handler must be registered before its request is sent.
 */
package com.brirator.third.wechat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirator.framework.LySdk;
import com.brirator.framework.utils.SysConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WeChatApi implements IWXAPIEventHandler {
    private static WeChatApi mInstance;
    private IWXAPI msgApi;
    /**
     * Holds one handler per WeChat response type; a second put for the same type replaces the
     * first.
     */
    Map<Integer, IWXAPIEventHandler> m_handlers = new HashMap<>();
    /**
     * Once true, register does nothing further, so the app id is read and registered only once.
     */
    private boolean mRegisted = false;

    public static WeChatApi getInstance() {
        if (mInstance == null) mInstance = new WeChatApi();

        return mInstance;
    }

    public boolean register(Context applicationContext) {
        if (this.mRegisted) {
            return true;
        }
		
		try{
		
			final String appId = SysConfig.getProperty("WX_appid");
			// With no configured app id, register fails and mRegisted stays false, so a later call
			// tries again.
			if (TextUtils.isEmpty(appId)) {
			return false;
			}
			
			this.msgApi = WXAPIFactory.createWXAPI(applicationContext, appId);
			//将该app注册到微信
			if( this.msgApi.registerApp(appId) == true ){
				this.mRegisted = true;
				// Removing the callbacks before adding them keeps them from being installed twice
				// on the application.
				LySdk.getInstance().getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
				LySdk.getInstance().getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
				return true;
			}	
		}
		catch(Throwable t){
			
		}

		// Reached when registerApp returns false or when any step throws.
		return false;
    }

    public IWXAPI getIWXAPI() {
        return msgApi;
    }

    /**
     * Reports whether the app contains a wxapi.WXEntryActivity class under its own package name;
     * isSupportPay does the same for WXPayEntryActivity.
     */
    public boolean isSupportBase() {
        ClassLoader loader = LySdk.getInstance().getClassLoader();
        boolean retval = false;
        try {
            //检查微信类是否存在，loadClass 不会触发类的静态代码块
            loader.loadClass(SysConfig.getPackageName()+".wxapi.WXEntryActivity");
            retval = true;
        }
        catch (ClassNotFoundException e) {
        }

        return retval;
    }

    public boolean isSupportPay() {
        ClassLoader loader = LySdk.getInstance().getClassLoader();
        boolean retval = false;
        try {
            //检查微信类是否存在，loadClass 不会触发类的静态代码块
            loader.loadClass(SysConfig.getPackageName()+".wxapi.WXPayEntryActivity");
            retval = true;
        } catch (ClassNotFoundException e) {
        }

        return retval;
    }


    Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            // An activity's default toString begins with its class name, so the contains checks
            // match these class names, and also any other name that contains them.
            String actClazzName = activity.toString();
            //如果是微信的回调界面，交给微信处理后关闭
            if (actClazzName.contains("WXEntryActivity") || actClazzName.contains("WXEventHandlerActivity")
					|| actClazzName.contains("WXPayEntryActivity") || actClazzName.contains("WXPayEventHandlerActivity")) {
                // msgApi is set by the time this runs, because the callbacks are only installed
                // after register has created it.
                WeChatApi.this.msgApi.handleIntent(activity.getIntent(), WeChatApi.getInstance());
                activity.finish();
            }

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }


        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every stored entry is compared with the response type. Because the map is keyed by type,
        // at most one handler is called, and a response with no matching handler is ignored.
        Set<Map.Entry<Integer, IWXAPIEventHandler>> set = m_handlers.entrySet();
        Iterator<Map.Entry<Integer, IWXAPIEventHandler>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, IWXAPIEventHandler> entry = it.next();
            int type = entry.getKey();
            IWXAPIEventHandler value = entry.getValue();
            if (type == baseResp.getType()) {
                value.onResp(baseResp);
            }
        }
    }

    public void regWXHandler(int type, IWXAPIEventHandler handler) {
        m_handlers.put(type, handler);
    }
}
