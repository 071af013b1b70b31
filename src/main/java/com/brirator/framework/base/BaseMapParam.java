/*
 * Wraps a string map whose reads return "" for a missing key or a null value.
 */
package com.brirator.framework.base;

import java.util.HashMap;

public class BaseMapParam {

    private HashMap<String, String> param;

    public BaseMapParam() {
        param = new HashMap<>();
    }

    /**
     * The caller's map is kept as is, not copied, so later changes the caller makes to it show
     * through here.
     */
    public BaseMapParam(HashMap<String, String> map) {
        if (map != null) {
            this.param = map;
        } else {
            this.param = new HashMap<>();
        }
    }

    public String getValue(String key) {
        String result = param.get(key);
        return result == null ? "" : result;
    }

    public void setValue(String key, String value) {
        // Writes lock on this instance.
        synchronized (this) {
            param.put(key, value);
        }
    }
}
