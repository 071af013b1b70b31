/*
 * Loads plug-in agents by reflection and forwards application and activity lifecycle calls to
 * them. A subclass first sets a package path and an agent base type. applicationAttachBaseContext
 * then collects matching class names from that package, creates an instance of each class
 * assignable to the base type, and forwards the call to the new agents. Agents receive
 * applicationOnCreate next; the first activityOnCreate starts init on agents not yet inited. After
 * that, activity callbacks reach only agents whose isInitFinish is true.
 */
package com.brirator.framework.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirator.framework.LySdk;
import com.brirator.framework.utils.AppUtils;
import com.brirator.framework.utils.ClassTool;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseManager {
    protected String mPluginsPackagePath = null;
    /**
     * Only classes assignable to this type are instantiated. If it is still null, isAssignableFrom
     * throws, the exception is caught, and every class is skipped.
     */
    protected Class mBaseAgentClass = null;
    /**
     * Starts false and becomes true once any loaded agent reports multiple-process support.
     */
    protected boolean mIsSupportMultipleProcess = false;
    protected List<String> mAgentClassNameList = new ArrayList<>();
    protected List<BaseAgent> mAgentList = new ArrayList<>();
    /**
     * Makes initAgentList run once per manager, even when that run finds no class names.
     */
    protected boolean mInitAgentList = false;
    /**
     * Makes the init pass in activityOnCreate happen on the first activity only.
     */
    protected boolean mIsInitedAgent = false;

    protected final void initSetPluginsPackagePath(String packagePath, Class baseAgentClass) {
        this.mPluginsPackagePath = packagePath;
        this.mBaseAgentClass = baseAgentClass;
    }

    public boolean isSupportMultipleProcess() {
        return mIsSupportMultipleProcess;
    }

    /**
     * The list is cleared before it is refilled, so repeated calls do not add duplicate names.
     */
    protected final void initClassNameList(Context context) {
        if (TextUtils.isEmpty(mPluginsPackagePath)) {
            return;
        }

        mAgentClassNameList.clear();
        for (String className : ClassTool.findPackageClass(LySdk.getInstance().getClassLoader(),
                mPluginsPackagePath)) {
            // Keeps names that contain "Agent" but no "$" and no "_". For example, "a.b.PayAgent"
            // is kept, while "a.b.PayAgent$1", "a.b.Pay_Agent" and "a.b.Helper" are dropped.
            if (!className.contains("$") && !className.contains("_") && className.contains(
                    "Agent")) {
                mAgentClassNameList.add(className);
            }
        }
    }

    protected void initAgentList() {
        if (mInitAgentList) {
            return;
        }

        // The flag is set before the empty check, so a call made before any names exist still
        // counts as the one run.
        mInitAgentList = true;

        if (mAgentClassNameList == null || mAgentClassNameList.size() == 0) {
            return;
        }

        ClassLoader classLoader = LySdk.getInstance().getClassLoader();

        for (String className : mAgentClassNameList) {
            try {
                Class agentClass = classLoader.loadClass(className);
                if (mBaseAgentClass.isAssignableFrom(agentClass)) {
                    // newInstance needs an accessible no-argument constructor. When it fails, the
                    // catch below skips that class.
                    BaseAgent baseAgent = (BaseAgent) agentClass.newInstance();
                    mAgentList.add(baseAgent);
                    // The flags are combined with OR, so a single agent that supports multiple
                    // processes makes the manager report support.
                    mIsSupportMultipleProcess |= baseAgent.isSupportMultipleProcess();
                }
            } catch (Exception e) {
                // 无法加载或实例化的类直接跳过
            }
        }
    }

    public void init(Context context) {
    }

    public void init() {
    }

    public void onBecameForeground() {
    }

    public void onBecameBackground() {
    }

    /**
     * Names must be collected before agents are built. Because initAgentList runs once, a second
     * call only forwards to the agents already loaded.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        initClassNameList(application);
        initAgentList();

        for (BaseAgent baseAgent : mAgentList) {
            baseAgent.applicationAttachBaseContext(application, base);
        }
    }

    public void applicationOnCreate(Application application) {
        for (BaseAgent baseAgent : mAgentList) {
            baseAgent.applicationOnCreate(application);
        }

        // In any process other than the main one, the agents get applicationOnCreate and are then
        // dropped, so every later activity callback there reaches no agent.
        if (!AppUtils.isMainProcess()) {
            mAgentList.clear();
        }
    }

    /**
     * 创建Activity时调用
     */
    public void activityOnCreate(Activity activity) {
        if (!mIsInitedAgent) {
            mIsInitedAgent = true;
            // Covers only the agents in the list at this moment. Agents added later, such as by
            // PayManager.initPayType, are not inited here.
            for (BaseAgent baseAgent : mAgentList) {
                if (!baseAgent.isInited()) {
                    baseAgent.init(activity);
                }
            }
        }

        // An agent whose init has not finished gets no onCreate for this activity, even if its
        // init finishes later.
        for (BaseAgent baseAgent : mAgentList) {
            if (baseAgent.isInitFinish()) {
                baseAgent.onCreate(activity);
            }
        }
    }

    /**
     * 再次显示Activity时调用
     */
    public void activityOnResume(Activity activity) {
        // The same isInitFinish gate applies in every activity forwarder below, so agents still
        // initializing see none of these calls.
        for (BaseAgent baseAgent : mAgentList) {
            if (baseAgent.isInitFinish()) {
                baseAgent.onResume(activity);
            }
        }
    }

    /**
     * 通知退出或者有其他Activity显示时调用
     */
    public void activityOnPause(Activity activity) {
        for (BaseAgent baseAgent : mAgentList) {
            if (baseAgent.isInitFinish()) {
                baseAgent.onPause(activity);
            }
        }
    }

    /**
     * 销毁Activity时调用
     */
    public void activityOnDestroy(Activity activity) {
        for (BaseAgent baseAgent : mAgentList) {
            if (baseAgent.isInitFinish()) {
                baseAgent.onDestroy(activity);
            }
        }
    }

    public void activityOnStart(Activity activity) {
        for (BaseAgent baseAgent : mAgentList) {
            if (baseAgent.isInitFinish()) {
                baseAgent.onStart(activity);
            }
        }
    }

    public void activityOnRestart(Activity activity) {
        for (BaseAgent baseAgent : mAgentList) {
            if (baseAgent.isInitFinish()) {
                baseAgent.onRestart(activity);
            }
        }
    }

    public void activityOnStop(Activity activity) {
        for (BaseAgent baseAgent : mAgentList) {
            if (baseAgent.isInitFinish()) {
                baseAgent.onStop(activity);
            }
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (BaseAgent baseAgent : mAgentList) {
            if (baseAgent.isInitFinish()) {
                baseAgent.onNewIntent(activity, intent);
            }
        }
    }

    public void activityOnBackPressed(Activity activity) {
        for (BaseAgent baseAgent : mAgentList) {
            if (baseAgent.isInitFinish()) {
                baseAgent.onBackPressed(activity);
            }
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data) {
        for (BaseAgent baseAgent : mAgentList) {
            if (baseAgent.isInitFinish()) {
                baseAgent.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (BaseAgent baseAgent : mAgentList) {
            if (baseAgent.isInitFinish()) {
                baseAgent.onConfigurationChanged(activity, newConfig);
            }
        }
    }

    public void activityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        for (BaseAgent baseAgent : mAgentList) {
            if (baseAgent.isInitFinish()) {
                baseAgent.onRestoreInstanceState(activity, savedInstanceState);
            }
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (BaseAgent baseAgent : mAgentList) {
            if (baseAgent.isInitFinish()) {
                baseAgent.onSaveInstanceState(activity, outState);
            }
        }
    }
}
