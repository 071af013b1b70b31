/*
 * Read-only view over the string map describing one ad source, mapping getName, getId and getKey
 * to the adSourceAgent, adSourceId and adSourceKey entries.
 */
package com.brirator.framework.ads;

import com.brirator.framework.base.BaseMapParam;

import java.util.HashMap;

/**
 * 广告源参数
 */
public final class AdSourceParam extends BaseMapParam {
    public AdSourceParam(HashMap<String, String> adSourceParam) {
        super(adSourceParam);
    }

    public String getName() {
        return getValue("adSourceAgent");
    }

    public String getId() {
        return getValue("adSourceId");
    }

    public String getKey() {
        return getValue("adSourceKey");
    }
}
