/*
 * Singleton manager for pay agents. setPayTypes stores a "#"-separated list of pay types and, on
 * the UI thread, initializes each one, reusing a loaded agent or building one from the scanned
 * class names. The type "1" expands to the operator default, read from the "default" object of
 * FeeConfig.json. orderPay uses only the first stored type. It either runs that agent's pay on the
 * UI thread or builds a failure result. Every result goes through onPayFinish to native code on
 * the UI thread.
 */
package com.brirator.framework.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brirator.framework.LySdk;
import com.brirator.framework.LyThread;
import com.brirator.framework.base.BaseAgent;
import com.brirator.framework.base.BaseManager;
import com.brirator.framework.utils.SysConfig;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Lazily created singleton managing pay agents from "com.brirator.plugins.pay"; getInstance is not
 * synchronized.
 */
public class PayManager extends BaseManager {
    private static PayManager mInstance = null;
    private String mCurrentPayType;

    /**
     * These four values stay "" until init(Context) reads them, and stay "" after a failed read.
     */
    private String PAY_DEFAULT_OPERATOR_CMCC = "";
    private String PAY_DEFAULT_OPERATOR_UNICOM = "";
    private String PAY_DEFAULT_OPERATOR_TELECOM = "";
    private String PAY_DEFAULT_OPERATOR_OTHER = "";

    /**
     * Stored as the raw string. orderPay splits it again on every order.
     */
    private String mPayTypes = "";

    public static PayManager getInstance() {
        if (mInstance == null) {
            mInstance = new PayManager();
            // init() sets the package path and base type right after creation, ahead of any
            // lifecycle call on the instance.
            mInstance.init();
        }
        return mInstance;
    }

    @Override
    public void init() {
        super.init();
        initSetPluginsPackagePath("com.brirator.plugins.pay", BasePayAgent.class);
    }

    /**
     * Reads the default pay type per operator from "default" in brirator/FeeConfig.json. A missing
     * key throws on get(...).getAsString(), which leaves the fields assigned so far and keeps the
     * rest empty.
     */
    @Override
    public void init(Context context) {
        super.init(context);

        try (InputStream inputStream = context.getAssets().open("brirator/FeeConfig.json")) {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(inputStreamReader, JsonObject.class);
            if (jsonObject != null) {
                JsonObject defaultOperators = jsonObject.getAsJsonObject("default");
                if (defaultOperators != null) {
                    PAY_DEFAULT_OPERATOR_CMCC = (defaultOperators.get("CMCC").getAsString());
                    PAY_DEFAULT_OPERATOR_UNICOM = (defaultOperators.get("UNICOM").getAsString());
                    PAY_DEFAULT_OPERATOR_TELECOM = (defaultOperators.get("TELECOM").getAsString());
                    PAY_DEFAULT_OPERATOR_OTHER = (defaultOperators.get("OTHER").getAsString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void applicationOnCreate(Application application) {
        super.applicationOnCreate(application);
    }

    protected void setPayTypes(final String payTypes) {
        // The string is stored at once, so an order placed before the UI-thread task runs already
        // sees the new list.
        mPayTypes = payTypes;
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initPayTypes(payTypes);
            }
        });
    }

    protected void initPayTypes(String payTypeStr) {
        // Example: "mm#1" initializes "mm" and then expands "1" into the operator default list.
        String[] payTypes = payTypeStr.split("#");
        for (String payType : payTypes) {
            initPayType(payType);
        }
    }

    /**
     * For "1", the expanded types are initialized, but this call still ends by returning false.
     * Any other type returns the init result of the matching agent, or false when no agent
     * matches.
     */
    public boolean initPayType(String payType) {
        if ("1".equals(payType)) {//默认计费
            initPayTypes(getDefaultOperatorPayTypes());
        } else {
            // An agent that is already loaded is reused; the first one with an equal pay type
            // wins.
            for (BaseAgent baseAgent : mAgentList) {
                BasePayAgent payAgent = (BasePayAgent) baseAgent;
                if (payAgent.getPayType().equals(payType)) {
                    return initPayAgent(payAgent);
                }
            }

            ClassLoader classLoader = LySdk.getInstance().getClassLoader();

            // Otherwise each scanned class is instantiated in turn to read its pay type. Classes
            // that fail to load or construct are skipped. The first match decides the result, and
            // it joins mAgentList only when its init succeeds.
            for (String className : mAgentClassNameList) {
                try {
                    Class agentClass = classLoader.loadClass(className);
                    if (BasePayAgent.class.isAssignableFrom(agentClass)) {
                        BasePayAgent payAgent = (BasePayAgent) agentClass.newInstance();
                        if (payAgent.getPayType().equals(payType)) {
                            if (initPayAgent(payAgent)) {
                                mAgentList.add(payAgent);
                                return true;
                            }
                            return false;
                        }
                    }
                } catch (Throwable t) {
                    continue;
                }
            }
        }

        return false;
    }

    private boolean initPayAgent(BasePayAgent payAgent) {
        // A fully inited agent only has its fee config sent to native code again. Any other agent
        // starts init with the current activity, and that result is returned.
        if (payAgent.isInited() && payAgent.isInitFinish()) {
            PayNative.nativeInsertFeeInfo(payAgent.getPayType(), payAgent.getFeeConfigString());
            return true;
        } else {
            return payAgent.init(LySdk.getInstance().getActivity());
        }
    }

    private String getDefaultOperatorPayTypes() {
        // Operator code 1 gives "mm" when getMmid equals the all-zero value, and the CMCC entry
        // otherwise. Code 2 gives UNICOM, code 3 gives TELECOM, and any other code gives "".
        int operatorType = PayTools.getPayOperator();
        if (operatorType == 1) {
            if (SysConfig.getMmid().equals("000000000000")) {
                return "mm";//游戏使用MM计费
            }
            return PAY_DEFAULT_OPERATOR_CMCC;
        } else if (operatorType == 2) {
            return PAY_DEFAULT_OPERATOR_UNICOM;
        } else if (operatorType == 3) {
            return PAY_DEFAULT_OPERATOR_TELECOM;
        }
        return "";
    }

    public BasePayAgent getPayAgent(String payType) {
        try {
            // Returns the first agent with an equal pay type. Any throwable during the scan yields
            // null.
            for (BaseAgent baseAgent : mAgentList) {
                BasePayAgent payAgent = (BasePayAgent) baseAgent;
                if (payAgent.getPayType().equals(payType)) {
                    return payAgent;
                }
            }
        } catch (Throwable t) {
        }

        return null;
    }

    public FeeConfig getFeeConfig(String payType) {
        BasePayAgent payAgent = getPayAgent(payType);
        if (payAgent != null && payAgent.getPayType().equals(payType)) {
            return payAgent.getFeeConfig();
        }
        return null;
    }

    public void orderPay(PayRequest payRequest) {
        // When mPayTypes is "", the split gives [""], so the type "" is looked up and fails below.
        // An empty array comes only from strings made of "#" alone, such as "#". For "1#wx", only
        // "1" is used, and it becomes the first entry of the operator default.
        String[] payTypes = mPayTypes.split("#");
        if (payTypes.length == 0) {
            PayResponse result = new PayResponse();
            result.setPayResult(1);
            result.setReason("支付失败！暂时没有可用的计费方式，请稍后再试！");
            onPayFinish(payRequest, result);
            return;
        }

        String payType = payTypes[0];
        if ("1".equals(payType)) {//默认计费
            payType = getDefaultOperatorPayTypes().split("#")[0];
        }

        BasePayAgent payAgent = getPayAgent(payType);

        final Activity activity = LySdk.getInstance().getActivity();
        if (payAgent == null || payAgent.getPayType().equals("")) {
            PayResponse result = new PayResponse();
            result.setPayResult(1);
            result.setReason("支付失败！暂时没有可用的计费方式，请稍后再试！");
            onPayFinish(payRequest, result);
            return;
        } else {
            // An agent that is not inited has its init started, and this order is reported as
            // failed. The caller has to order again once init is done.
            if (!payAgent.isInited()) {
                payAgent.init(activity);

                PayResponse result = new PayResponse();
                result.setPayResult(1);
                result.setReason("支付失败！尚未初始化完成，请稍后再试！！");
                onPayFinish(payRequest, result);
                return;
            }
        }

        mCurrentPayType = payType;
        // pay runs later on the UI thread, with the activity captured at the moment of the order.
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payAgent.pay(activity, payRequest);
            }
        });
    }

    public void onPayFinish(final PayRequest payRequest, final PayResponse payResponse) {
        // Both objects are turned into maps on the UI thread just before the native call.
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayNative.nativeOnPayFinish(payRequest.toHashMap(), payResponse.toHashMap());
            }
        });
    }

    public void onAgentInitFinish(BaseAgent baseAgent) {
        // Assumes the agent is a BasePayAgent. Because getFeeConfigString returns "" rather than
        // null, an agent without a config still sends "".
        BasePayAgent basePayAgent = (BasePayAgent) baseAgent;
        String feeInfo = basePayAgent.getFeeConfigString();
        if (feeInfo != null) {
            PayNative.nativeInsertFeeInfo(basePayAgent.getPayType(), feeInfo);
        }
    }
}
