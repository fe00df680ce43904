/*
 * Sends a form POST through HttpFunction.httpPost, copying the string map into a new
 * HashMap<String, Object> for the call. A null params map throws NullPointerException during that
 * copy.
 */
package com.belbevo.sdk.channel;

import android.content.Context;

import com.http.function.HttpFunction;

import java.util.HashMap;
import java.util.Map;

public class RequestUtil {

    /**
     * 表单 POST，返回服务器应答文本
     */
    public static String POST(Context context, String url, Map<String, String> params) {
        return HttpFunction.httpPost(url, new HashMap<String, Object>(params));
    }
}
