/*
 * Holds one pay result and flattens it into string pairs with toHashMap. The three
 * setPayResultFail helpers each set result 1 together with a fixed reason text.
 */
package com.brirator.framework.pay;

import java.util.HashMap;

/**
 * The result of a pay order sent back to native code. payResult 0 is success and 1 is failure;
 * payPrice is in cents.
 */
public class PayResponse {
    private int payId;
    private String userdata = "";
    /**
     * Defaults to failure, so a response whose result is never set reports a failed payment.
     */
    private int payResult = 1;
    private String reason = "";
    private String payCode = "";
    private String payDesc = "";
    private int payPrice;

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public void setUserdata(String userdata) {
        this.userdata = userdata;
    }

    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public void setPayResultFail() {
        setPayResult(1);
        // The reason text says that the payment failed.
        setReason("支付失败！");
    }

    public void setPayResultFail_Initing() {
        setPayResult(1);
        // The reason text says the payment failed because init is still running and asks the user
        // to try again later.
        setReason("支付失败！正在初始化，请稍后再试！");
    }

    public void setPayResultFail_PayCodeError() {
        setPayResult(1);
        // The reason text says the payment failed because of a wrong billing point.
        setReason("支付失败！计费点错误！");
    }

    public HashMap<String, String> toHashMap() {
        HashMap<String, String> map = new HashMap<>();
        // Every field is written, defaults included; for example, payResult 0 and payPrice 600
        // become "0" and "600".
        map.put("payId", String.valueOf(payId));
        map.put("userdata", userdata);
        map.put("payResult", String.valueOf(payResult));
        map.put("reason", reason);
        map.put("payCode", payCode);
        map.put("payDesc", payDesc);
        map.put("payPrice", String.valueOf(payPrice));
        return map;
    }
}
