/*
 * Sells fee-config items through Huawei's HMS billing. Init succeeds only after the market agent
 * has initialised the HMS SDK and the Huawei fee file has loaded. Each pay call maps the requested
 * pay id to a product code, price and description. It then builds a billing request with the price
 * as a decimal string and a time-based order number, and reports the outcome through onPayFinish
 * when the billing callback answers. A call made before init completes starts init and fails at
 * once.
 */
package com.brirator.plugins.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.brirator.framework.pay.BasePayAgent;
import com.brirator.framework.pay.FeeConfig;
import com.brirator.framework.pay.PayRequest;
import com.brirator.framework.pay.PayResponse;
import com.brirator.plugins.market.HuaweiMarketAgent;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class HuaweiPayAgent extends BasePayAgent {

    private static final String TAG = "HuaweiPayAgent";
    public static final int PAYATTR = 2;
    public static final String PAYTYPE = "huawei";

    public static final String PAYFILE = "FeeConfig_Huawei.json";

    private static boolean m_isSdkInited = false;

    @Override
    public boolean init(final Activity activity) {
        if (this.isInited())
            return true;

        // Depends on HuaweiMarketAgent.applicationOnCreate having run; until then init returns
        // false and can be tried again later.
        if( HuaweiMarketAgent.isSdkInited() == false ) {
            return false;
        }

        if( !this.initFeeConfig() )
            return false;

        this.onInitFinish();
        return true;
    }

    /**
     * Builds a 21-character order number: 14 digits of local date and time, the last 3 digits of
     * the millisecond clock, then 4 digits from a random value. For example, a time of
     * 14:03:04.567 ends the first part with 140304567, and a random value of 123456789 adds 1234.
     */
    private String genOrderNum() {
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMMddHHmmss");
        long cur = System.currentTimeMillis();
        String s = String.valueOf(cur);
        String strOrderNum = "";
        strOrderNum += dateFmt.format(new Date(cur))
                + s.substring(s.length() - 3, s.length());
        // Masking with 0xffffffffL turns the random int into a non-negative long. %04d pads a
        // short value such as 7 to 0007, and the substring keeps the first 4 digits of longer
        // values.
        String strRand = String.format("%04d", Long.valueOf(new Random().nextInt() & 0xffffffffL));
        strRand = strRand.substring(0, 4);
        strOrderNum += strRand;
        return strOrderNum;
    }

    @Override
    protected void pay(final Activity activity, final PayRequest request) {
        final PayResponse response = this.genPayResponse(request);

        if (!this.isInited()) {
            // Init is started, but the payment is not retried; the caller gets an initing failure
            // and must pay again.
            this.init(activity);
            response.setPayResultFail_Initing();
            this.onPayFinish(request, response);
            return;
        }

        FeeConfig.FeeItem feeItem = mFeeConfig.getFeeItem(request.getPayId());
        // An unknown pay id, or an item without a product code, ends the payment with a pay-code
        // error.
        if (feeItem == null || TextUtils.isEmpty(feeItem.getCode())) {
            response.setPayResultFail_PayCodeError();
            this.onPayFinish(request, response);
            return;
        }

        final String strProductId = feeItem.getCode();
        int price =  feeItem.getPrice();
        String strGoodsName = feeItem.getDesc();

        response.setPayCode(strProductId);
        response.setPayDesc(strGoodsName);

        PayReq payReq = new PayReq();
        payReq.productName = strProductId;
        payReq.productDesc = strGoodsName;
        payReq.amount = getPrice(price);
        payReq.requestId = genOrderNum();
        // Only a paid order succeeds; any other answer from Huawei's billing is a failure.
        HMSAgent.Pay.pay(payReq, new PayHandler() {
            @Override
            public void onResult(int retCode) {
                if (retCode == 0) {
                    response.setPayResult(0);
                    // This is the fee item's integer price, not the decimal string sent to Huawei.
                    response.setPayPrice(price);
                } else {
                    response.setPayResultFail();
                }
                HuaweiPayAgent.this.onPayFinish(request, response);
            }
        });
    }

    /**
     * Converts an integer price in hundredths into the decimal string sent in the request. For
     * example, 5 gives 0.05, 45 gives 0.45, and 1234 gives 12, a dot, 3 and 4, so 12.34. Zero or a
     * negative price gives 0.
     */
    private String getPrice(int price)
    {
        if (price > 0 && price < 10) {
            return "0.0" + price;
        }
        else if (price >= 10 && price < 100) {
            return "0." + price;
        }
        else if(price >= 100) {
            // Once the expression has become a string, the two digit terms are appended as text
            // rather than added, so 1205 becomes 12.05.
            return (price / 100) + "." + (price % 100)/10 + price % 10;
        }
        else{
            return "0";
        }
    }

    @Override
    protected String getFeeConfigFileName() {
        return PAYFILE;
    }

    @Override
    public int getPayAttribute() {
        return PAYATTR;
    }

    @Override
    public String getPayType() {
        return PAYTYPE;
    }
}
