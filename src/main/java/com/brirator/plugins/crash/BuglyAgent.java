/*
 * Connects the framework's crash-reporting hooks to Bugly. The crash SDK is configured in
 * applicationOnCreate from the app's properties, while init only marks the agent ready.
 * Engine-side exceptions arrive through reportException and are routed by their numeric type to
 * Bugly's engine-specific upload calls.
 */
package com.brirator.plugins.crash;

import android.app.Activity;
import android.app.Application;

import com.brirator.framework.LySdk;
import com.brirator.framework.crash.BaseCrashAgent;
import com.brirator.framework.utils.SysConfig;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.inner.InnerApi;

public class BuglyAgent extends BaseCrashAgent {
    private static final String TAG = "BuglyAgent";

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        // Nothing is set up here; the crash SDK setup lives in applicationOnCreate, so init only
        // reports completion.
        this.onInitFinish();
        return true;
    }

    @Override
    public void applicationOnCreate(Application application) {
        super.applicationOnCreate(application);
        String appId = SysConfig.getProperty("BUGLY_APPID");
        String channel = SysConfig.getChannelId();

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application.getApplicationContext());
        strategy.setAppChannel(channel);  //设置渠道

        // The development-device flag is applied before initCrashReport, which then receives the
        // app id, the debug flag and the strategy carrying the channel.
        CrashReport.setIsDevelopmentDevice(application.getApplicationContext(), SysConfig.isDevelopmentDevice());
        CrashReport.initCrashReport(application.getApplicationContext(), appId, SysConfig.isDebug(), strategy);
    }

    @Override
    public void setUserSceneTag(int tag) {
        CrashReport.setUserSceneTag(LySdk.getInstance().getActivity(), tag);
    }

    @Override
    public void reportException(int type, String name, String msg, String extraInfo) {
        // Only types 4, 5 and 6 are forwarded. Types 5 and 6 both go to the Cocos2d-x call, which
        // receives the type itself. Any other type is only logged and never uploaded.
        switch (type) {
            case 4: // Unity3D
                InnerApi.postU3dCrashAsync(name, msg, extraInfo);
                break;
            case 5:
            case 6:
                InnerApi.postCocos2dxCrashAsync(type, name, msg, extraInfo);
                break;
            default:
                BuglyLog.e(TAG, "The category of exception posted is unknown: " + String.valueOf(type));
                break;
        }
    }
}
