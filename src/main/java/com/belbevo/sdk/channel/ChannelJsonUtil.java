/*
 * Wraps JSONObject.optString; a null object throws NullPointerException before any lookup.
 */
package com.belbevo.sdk.channel;

import org.json.JSONObject;

public class ChannelJsonUtil {

    /**
     * 读取字符串字段，没有时返回 ""
     */
    public static String getString(JSONObject jo, String key) {
        return jo.optString(key);
    }
}
