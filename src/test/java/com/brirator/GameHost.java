package com.brirator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirator.framework.LyApplicationLoader;
import com.brirator.framework.LySdk;
import com.brirator.framework.LyStartActivity;
import com.brirator.framework.ads.AdManager;
import com.brirator.framework.ads.AdNative;
import com.brirator.framework.analytics.AnalyticsManager;
import com.brirator.framework.crash.CrashManager;
import com.brirator.framework.market.MarketManager;
import com.brirator.framework.pay.PayManager;
import com.brirator.framework.share.ShareManager;
import com.brirator.nativelib.NativeLibrary;
import com.brirator.plugins.market.HuaweiMarketAgent;
import com.brirator.third.wechat.WeChatApi;
import com.huawei.android.hms.agent.HMSAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.RobolectricInternals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * The game's side under Robolectric: the manifest's LyApplication is created for each test, and
 * startGame() takes LyStartActivity to the front. Robolectric keeps static state between tests, so
 * each test ends by putting the SDK's statics and the stand-ins back as a new process has them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {

    /**
     * Drives the activity through the lifecycle steps of a launch, then runs the posted
     * main-thread work. This way the start-up callbacks have finished before a test inspects any
     * result.
     */
    protected static ActivityController<LyStartActivity> startGame() {
        ActivityController<LyStartActivity> controller = Robolectric.buildActivity(LyStartActivity.class)
                .create().start().resume().visible().windowFocusChanged(true);
        idle();
        return controller;
    }

    /** Runs the work posted to the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the argument lists NativeLibrary recorded for one native method name, one list per
     * call, in call order.
     */
    protected static List<List<Object>> nativeCalls(String name) {
        return NativeLibrary.calls(name);
    }

    @After
    public void endProcess() throws Exception {
        Class<?>[] classes = {LySdk.class, AnalyticsManager.class, CrashManager.class, MarketManager.class,
                AdManager.class, PayManager.class, ShareManager.class, AdNative.class, LyApplicationLoader.class,
                WeChatApi.class, HuaweiMarketAgent.class, HMSAgent.class, HMSAgent.Game.class, HMSAgent.Pay.class};
        // Each static, non-final field goes back to the default for its type: false for boolean, 0
        // for int and null otherwise. Synthetic fields, names containing "$" and names starting
        // with "__" are left alone, so Robolectric's own added fields survive.
        for (Class<?> clazz : classes) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.isSynthetic()
                        && !field.getName().contains("$") && !field.getName().startsWith("__")) {
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    field.set(null, type == boolean.class ? false : type == int.class ? 0 : null);
                }
            }
            // Classes that carry a __staticInitializer__ method have their static initialization
            // run again. This puts back the field values that initializers set, as a new process
            // would have them.
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals("__staticInitializer__")) {
                    RobolectricInternals.performStaticInitialization(clazz);
                }
            }
        }
        UMGameAgent.sReports.clear();
        NativeLibrary.reset();
    }
}
