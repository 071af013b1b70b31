/*
 * Gson model of a fee-config asset: a "feeInfo" string map plus a "feeItems" list, where each item
 * has an id, price, code and description. The lookups scan the list in order and return the first
 * match.
 */
package com.brirator.framework.pay;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.brirator.framework.LySdk;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeeConfig {
    @SerializedName("feeInfo")
    Map<String,String> feeInfo = new HashMap<>();

    @SerializedName("feeItems")
    List<FeeItem> feeItemList;

    public class FeeItem {
        @SerializedName("id")
        int id;
        @SerializedName("price")
        int price;
        @SerializedName("code")
        String code = "";
        @SerializedName("desc")
        String desc = "";

        public int getId() {
            return id;
        }

        public int getPrice() {
            return price;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Private, so createFromFile is the only way for other classes to get an instance.
     */
    private FeeConfig() {

    }

    /**
     * Returns null on any read or parse failure. The stream is closed either way.
     */
    public static FeeConfig createFromFile(String fileName) {
        try (InputStream inputStream = LySdk.getInstance().getApplicationContext().getAssets().open(
                    fileName)) {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            Gson gson = new Gson();
            // Gson returns null for an empty stream, so an empty file also yields null.
            return  gson.fromJson(inputStreamReader, FeeConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getValue(String key) {
        // Returns null for a key that is absent.
        return feeInfo.get(key);
    }

    public List<FeeItem> getFeeItemList() {
        return feeItemList;
    }

    /**
     * Null entries in the list are skipped. When no item has the id, the result is null.
     */
    public FeeItem getFeeItem(int id) {
        for (FeeItem feeItem : feeItemList) {
            if (feeItem != null && feeItem.getId() == id) {
                return feeItem;
            }
        }

        return null;
    }

    /**
     * Both fields must match. Example: with only {id 3, price 600}, getFeeItem(3, 800) returns
     * null.
     */
    public FeeItem getFeeItem(int id, int price) {
        for (FeeItem feeItem : feeItemList) {
            if (feeItem != null && feeItem.getId() == id && feeItem.getPrice() == price) {
                return feeItem;
            }
        }

        return null;
    }

    public int getFeeItemNumber() {
        // A config without a "feeItems" key has a null list, and counts as 0 items.
        if (feeItemList != null) {
            return feeItemList.size();
        }
        return 0;
    }
}
