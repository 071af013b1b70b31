/*
 * Base type for payment agents. Each agent names its pay type and fee-config file and loads that
 * file from assets as JSON. When init finishes, it hands itself to PayManager, which passes the
 * fee config to native code. Finished payments are recorded first and then passed to PayManager.
 * PayAgentRecord keeps daily, monthly and total paid amounts and the last success time in
 * SharedPreferences, and offers limit and frequency checks.
 */
package com.brirator.framework.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.brirator.framework.LySdk;
import com.brirator.framework.base.BaseAgent;

import java.util.Calendar;

public abstract class BasePayAgent extends BaseAgent {
    protected FeeConfig mFeeConfig = null;
    protected PayAgentRecord mPayAgentRecord = null;

    /**
     * Copies only payId and userdata, so the response can be matched to its request. The result
     * code and price stay unset for the caller to fill in.
     */
    public static PayResponse genPayResponse(PayRequest request) {
        PayResponse result = new PayResponse();
        result.setPayId(request.getPayId());
        result.setUserdata(request.getUserdata());
        return result;
    }

    public abstract String getPayType();

    public abstract int getPayAttribute();

    protected abstract void pay(Activity activity, PayRequest request);

    /**
     * Returns "" when no config is loaded. PayManager.onAgentInitFinish tests only for null, so ""
     * is still passed to native code.
     */
    protected String getFeeConfigString() {
        if (mFeeConfig != null) {
            Gson gson = new Gson();
            return gson.toJson(mFeeConfig);
        }
        return "";
    }

    protected FeeConfig getFeeConfig() {
        return mFeeConfig;
    }

    protected abstract String getFeeConfigFileName();

    protected boolean initFeeConfig() {
        String fileName = getFeeConfigFileName();
        return initFeeConfig(fileName);
    }

    protected boolean initFeeConfig(String fileName) {
        // The file name is resolved under the "brirator/" assets folder; a missing or unparsable
        // file leaves mFeeConfig null.
        mFeeConfig = FeeConfig.createFromFile("brirator/"+fileName);

        if (mFeeConfig != null) {
            // A config with a missing or empty feeItems list still stays in mFeeConfig, but this
            // method reports false.
            return mFeeConfig.getFeeItemNumber() > 0;
        }
        return false;
    }

    public boolean haveFeeItem(int itemId) {
        if (mFeeConfig == null) {
            return false;
        }

        FeeConfig.FeeItem feeItem = mFeeConfig.getFeeItem(itemId);
        return feeItem != null;
    }

    public boolean haveFeeItem(int itemId, int price) {
        if (mFeeConfig == null) {
            return false;
        }

        FeeConfig.FeeItem feeItem = mFeeConfig.getFeeItem(itemId, price);
        return feeItem != null;
    }

    @Override
    public final void onInitFinish() {
        super.onInitFinish();
        PayManager.getInstance().onAgentInitFinish(this);
    }

    protected final void onPayFinish(PayRequest request, PayResponse response) {
        // The spending record is updated before PayManager reports the result onward.
        if (mPayAgentRecord != null) {
            mPayAgentRecord.recordOnPayFinish(response);
        }
        PayManager.getInstance().onPayFinish(request, response);
    }

    public class PayAgentRecord {
        private SharedPreferences sharedPreferences = null;

        /**
         * The name selects the preferences file. A day or month rollover is checked as soon as the
         * record is opened.
         */
        public PayAgentRecord(String name) {
            sharedPreferences = LySdk.getInstance()
                    .getApplicationContext()
                    .getSharedPreferences(name, Context.MODE_PRIVATE);
            checkReset();
        }

        public void recordOnPayFinish(PayResponse response) {
            // The reset check runs first, so the first success after midnight starts a fresh daily
            // total. Only a payResult of 0 counts, and only successes move LastPayMillis.
            checkReset();
            if (response.getPayResult() == 0) {
                recordPrice(response.getPayPrice());

                long currentTimeMillis = System.currentTimeMillis();
                sharedPreferences.edit()
                        .putLong("LastPayMillis", currentTimeMillis)
                        .commit();
            }
        }

        /**
         * Compares today with the last successful payment by DAY_OF_YEAR and by MONTH, using the
         * default calendar. When no payment is stored, the last time defaults to now, so nothing
         * resets.
         */
        void checkReset() {
            Calendar calendar =  Calendar.getInstance();
            long currentTimeMillis = System.currentTimeMillis();
            calendar.setTimeInMillis(currentTimeMillis);
            int curDay = calendar.get(Calendar.DAY_OF_YEAR);
            int curMonth = calendar.get(Calendar.MONTH);

            calendar.setTimeInMillis(sharedPreferences.getLong("LastPayMillis", currentTimeMillis));
            int lastDay = calendar.get(Calendar.DAY_OF_YEAR);
            int lastMonth = calendar.get(Calendar.MONTH);

            if (curDay != lastDay) {
                sharedPreferences.edit()
                        .putInt("Price_Day", 0)
                        .commit();
            }

            if (curMonth != lastMonth) {
                sharedPreferences.edit()
                        .putInt("Price_Month", 0)
                        .commit();
            }
        }

        /**
         * Each of the three totals is read and then written with its own commit. Each one grows by
         * price.
         */
        public void recordPrice(int price) {
            sharedPreferences.edit()
                    .putInt("Price_Day", getRecordPriceDay() + price)
                    .commit();
            sharedPreferences.edit()
                    .putInt("Price_Month", getRecordPriceMonth() + price)
                    .commit();

            sharedPreferences.edit()
                    .putInt("Price_All", getRecordPriceAll() + price)
                    .commit();
        }

        protected int getRecordPriceDay() {
            return sharedPreferences.getInt("Price_Day", 0);
        }

        public boolean isReachDayLimit() {
            // The check is strictly greater than: a daily total of 6000 passes and 6001 is refused
            // with a toast.
            boolean isOver = getRecordPriceDay() > 6000;
            if (isOver) {
                LySdk.getInstance().showToast("今日已达限额，请明天再次购买！");
            }
            return isOver;
        }

        public boolean isReachMonthLimit() {
            // A monthly total of 15000 passes, and anything above it is refused with a toast.
            boolean isOver = getRecordPriceMonth() > 15000;
            if (isOver) {
                LySdk.getInstance().showToast("当月已达限额，请下月再次购买！");
            }
            return isOver;
        }

        public int getRecordPriceMonth() {
            return sharedPreferences.getInt("Price_Month", 0);
        }

        public int getRecordPriceAll() {
            return sharedPreferences.getInt("Price_All", 0);
        }

        public boolean isTooFrequent() {
            long curTime = System.currentTimeMillis();
            long lastTime = sharedPreferences.getLong("LastPayMillis", 0);
            long offsetTime = curTime - lastTime;
            // If nothing was ever paid (time 0), or the clock is earlier than the stored time, the
            // result is false. Example: last success at 100000 ms and now 110000 ms gives an
            // offset of 10000, which is under 15000, so the result is true.
            boolean isFrequent = lastTime > 0 && offsetTime > 0 && offsetTime < 15 * 1000;
            if (isFrequent) {
                LySdk.getInstance().showToast("15秒内不能连续支付，请稍后再试！");
            }
            return isFrequent;
        }
    }
}
