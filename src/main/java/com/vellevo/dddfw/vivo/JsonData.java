/*
 * Wraps one JSONObject; setData and remove change it, the getters read it with fallbacks, and
 * toString serializes it.
 */
package com.vellevo.dddfw.vivo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对 org.json 的简单封装，用于和 Unity 之间传递 JSON 文本。
 */
public class JsonData {
    private final JSONObject mJson;

    public JsonData() {
        mJson = new JSONObject();
    }

    public JsonData(String json) throws JSONException {
        mJson = new JSONObject(json);
    }

    public void setData(String key, Object value) {
        try {
            mJson.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getDataString(String key) {
        // A missing key or a JSON null gives null; any other value is coerced to text by
        // optString.
        return mJson.isNull(key) ? null : mJson.optString(key);
    }

    public int getDataInt(String key) {
        // A missing or non-numeric value gives -1, so a stored -1 can't be told from an absent
        // key.
        return mJson.optInt(key, -1);
    }

    public long getDataLoog(String key) {
        return mJson.optLong(key, -1);
    }

    public double getDataDouble(String key) {
        Object value = mJson.opt(key);
        // Only a value held as a Double counts; a whole number like 2 parsed from text is held as
        // an Integer and gives -1.
        return value instanceof Double ? (Double) value : -1;
    }

    public void remove(String key) {
        mJson.remove(key);
    }

    @Override
    public String toString() {
        return mJson.toString();
    }
}
