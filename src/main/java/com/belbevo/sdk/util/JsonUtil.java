/*
 * Wraps JSONObject.put so that a JSONException is printed rather than thrown, leaving the key
 * unchanged.
 */
package com.belbevo.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
