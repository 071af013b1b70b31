package com.brirator.framework.pay;

import java.util.HashMap;

/**
 * A pay order from native code: the fee item (payId), the order id and the game's user data.
 */
public class PayRequest {
    private int payId;
    private int id;
    /**
     * Starts empty, so toHashMap puts no null here unless setUserdata is given null.
     */
    private String userdata = "";

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    /**
     * id has no getter; it leaves the object only through toHashMap.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getUserdata() {
        return userdata;
    }

    public void setUserdata(String userdata) {
        this.userdata = userdata;
    }

    /**
     * Uses the same keys that PayNative.orderPay reads.
     */
    public HashMap<String, String> toHashMap() {
        HashMap<String, String> map = new HashMap<>();
        // Numbers are written as decimal text, so payId 12 goes in as "12".
        map.put("payId", String.valueOf(payId));
        map.put("id", String.valueOf(id));
        map.put("userdata", userdata);
        return map;
    }
}
