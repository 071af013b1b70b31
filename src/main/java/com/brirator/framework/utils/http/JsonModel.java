/*
 * Maps the server's response envelope of code, msg and data through Gson annotations, and builds
 * the common request body from SysConfig getters. A response counts as a success only when code is
 * 0. The data accessors return null instead of throwing when data is absent or has the wrong JSON
 * shape.
 */
package com.brirator.framework.utils.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.brirator.framework.utils.SysConfig;

public class JsonModel {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private JsonElement data;

    /**
     * Returns a new object on every call, with device, app and channel fields that callers can
     * extend before sending.
     */
    public static JsonObject genRequestJsonObject() {
        JsonObject json = new JsonObject();
        json.addProperty("device_id", SysConfig.getDeviceId());
        json.addProperty("imei", SysConfig.getImei());
        json.addProperty("imsi", SysConfig.getImsi());
        json.addProperty("model", SysConfig.getModel());
        json.addProperty("os_ver", SysConfig.getOSVersion());
        json.addProperty("pac_name", SysConfig.getPackageName());
        json.addProperty("ver", SysConfig.getVersionName());
        json.addProperty("app_id", SysConfig.getAppid());
        json.addProperty("project_id", SysConfig.getProjectId());
        json.addProperty("channel_id", SysConfig.getChannelId());
        return json;
    }

    public boolean isSuccess() {
        return this.code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }

    public JsonObject getDataAsJsonObject() {
        if (this.data != null) {
            try {
                // getAsJsonObject throws when data is an array, a primitive or JsonNull, and that
                // case yields null.
                return this.data.getAsJsonObject();
            } catch (Throwable err) {
            }
        }
        return null;
    }

    public JsonArray getDataAsJsonArray() {
        if (this.data != null) {
            try {
                // Yields null for any non-array data, the same way getDataAsJsonObject handles a
                // non-object.
                return this.data.getAsJsonArray();
            } catch (Throwable err) {
            }
        }
        return null;
    }
}
