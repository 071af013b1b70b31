/*
 * Bridge between native code and PayManager. The two native methods receive pay results and fee
 * configs. The static methods pass pay types and orders into PayManager and return the operator
 * code from PayTools.
 */
package com.brirator.framework.pay;

import java.util.HashMap;
import java.util.Map;

public class PayNative {
    public static native void nativeOnPayFinish(HashMap<String, String> request,
            HashMap<String, String> response);

    public static native void nativeInsertFeeInfo(String payType, String feeConfigString);

    public static void setPayTypes(final String payTypes) {
        PayManager.getInstance().setPayTypes(payTypes);
    }

    public static int getPayOperator() {
        return PayTools.getPayOperator();
    }

    /**
     * Only the keys "payId", "id" and "userdata" are read; other keys, and entries with a null key
     * or value, are ignored. A value that is not a number makes parseInt throw before any order is
     * placed. Example: {"payId":"7","userdata":"x"} sets payId 7 and userdata "x" and leaves id at
     * its default.
     */
    public static void orderPay(HashMap<String, String> map) {
        PayRequest payRequest = new PayRequest();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (key == null || value == null) {
                continue;
            }

            switch (key) {
                case "payId":
                    payRequest.setPayId(Integer.parseInt(value));
                    break;
                case "id":
                    payRequest.setId(Integer.parseInt(value));
                    break;
                case "userdata":
                    payRequest.setUserdata(value);
                    break;
                default:
            }
        }

        PayManager.getInstance().orderPay(payRequest);
    }
}
