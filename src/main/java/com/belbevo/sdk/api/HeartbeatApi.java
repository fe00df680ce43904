/*
 * Client for the SDK server. Each public method builds an ordered form, picks a path and supplies
 * a Parser that turns the reply's data object into a bean. requestAsync runs request on a new
 * thread and delivers through AppContext.runOnUiThread, while requestHeartbeat runs request on the
 * caller's thread. request calls post, which sends the HTTP POST and returns the data object. post
 * turns network, HTTP-status, empty-body, server-code and JSON failures into an ApiException
 * carrying an ExError. request then calls onError with that ExError or onSuccess with the parsed
 * result.
 */
package com.belbevo.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.belbevo.sdk.bean.FcmResponse;
import com.belbevo.sdk.bean.GameRoleInfo;
import com.belbevo.sdk.bean.GlobalData;
import com.belbevo.sdk.bean.InitData;
import com.belbevo.sdk.bean.PayOrder;
import com.belbevo.sdk.bean.UserData;
import com.belbevo.sdk.channel.BaseChannel;
import com.belbevo.sdk.channel.ChannelUserInfo;
import com.belbevo.sdk.core.AppContext;
import com.belbevo.sdk.core.ChannelManager;
import com.belbevo.sdk.core.DataManager;
import com.belbevo.sdk.core.DefaultSdk;
import com.belbevo.sdk.core.ErrorCodes;
import com.belbevo.sdk.open.Callback;
import com.belbevo.sdk.open.CollectInfo;
import com.belbevo.sdk.open.ExError;
import com.belbevo.sdk.open.PayConfig;
import com.belbevo.sdk.util.ConfigUtils;
import com.belbevo.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Requests to the SDK server: form fields are POSTed to {@code <BELBEVO_SERVER_URL>/<path>} and the
 * reply is {@code {"code":0,"msg":"","data":{...}}}.
 */
public class HeartbeatApi {

    private static final String TAG = Logger.makeLogTag("HeartbeatApi");

    /**
     * In ms, used for both the connect timeout and the read timeout: 15 s each. Either one
     * expiring ends in a TIME_OUT error.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Runs on the request thread, before the callback is called, so storing data in the parser
     * happens before delivery.
     */
    private interface Parser<T> {
        T parse(Context context, JSONObject data);
    }

    /**
     * The only exception request catches. It carries an ExError from post up to request, where it
     * becomes onError.
     */
    private static class ApiException extends Exception {
        final ExError error;

        ApiException(ExError error) {
            super(error.getMsg());
            this.error = error;
        }
    }

    public static void init(Callback<InitData> callback) {
        Context context = AppContext.getContext();
        GlobalData globalData = DataManager.getInstance().getGlobalData(context);
        BaseChannel channel = ChannelManager.getInstance().getChannel();
        // LinkedHashMap keeps insertion order, so encodeForm writes the fields in the order they
        // are put here.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appId", globalData.getAppId());
        params.put("packetId", globalData.getPacketId());
        params.put("channelId", String.valueOf(channel.getChannelId(context)));
        params.put("channelName", channel.getChannelName(context));
        params.put("sdkVersion", String.valueOf(DefaultSdk.getInstance().getSdkVersionCode()));
        params.put("uuid", AppContext.getSdkUUID());
        params.put("oaid", AppContext.getOAID());
        requestAsync("init", params, new Parser<InitData>() {
            @Override
            public InitData parse(Context context, JSONObject data) {
                // The callback receives the object DataManager.setInitData returns for this data.
                return DataManager.getInstance().setInitData(context, data);
            }
        }, callback);
    }

    public static void unionLogin(ChannelUserInfo channelUserInfo, Callback<UserData> callback) {
        Context context = AppContext.getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appId", DataManager.getInstance().getGlobalData(context).getAppId());
        params.put("channelId", String.valueOf(ChannelManager.getInstance().getChannel().getChannelId(context)));
        params.put("uid", channelUserInfo.getUid());
        // The channel extras map is sent as one JSON string in the extra field.
        params.put("extra", new JSONObject(channelUserInfo.getExtras()).toString());
        requestAsync("login", params, new Parser<UserData>() {
            @Override
            public UserData parse(Context context, JSONObject data) {
                return DataManager.getInstance().setUserData(context, data);
            }
        }, callback);
    }

    public static void createOrder(PayConfig payConfig, int delaySeconds, Callback<PayOrder> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("openId", DataManager.getInstance().getOpenId(AppContext.getContext()));
        params.put("price", payConfig.getPrice());
        params.put("quantity", String.valueOf(payConfig.getQuantity()));
        params.put("productId", payConfig.getProductId());
        params.put("productName", payConfig.getProductName());
        params.put("customInfo", payConfig.getCustomInfo());
        params.put("serverId", payConfig.getServerId());
        params.put("roleId", payConfig.getRoleId());
        params.put("sign", payConfig.getSign());
        // String.valueOf turns a null extra into the text null, while other null values become
        // empty strings in encodeForm.
        params.put("extra", String.valueOf(payConfig.getExtraJson()));
        params.put("delay", String.valueOf(delaySeconds));
        requestAsync("order", params, new Parser<PayOrder>() {
            @Override
            public PayOrder parse(Context context, JSONObject data) {
                PayOrder payOrder = new PayOrder();
                // optString gives an empty string when orderId is missing, so success can still
                // carry an empty order id.
                payOrder.setOrderId(data.optString("orderId"));
                return payOrder;
            }
        }, callback);
    }

    /**
     * The callback may be null when the caller does not wait for the result.
     */
    public static void collectData(CollectInfo collectInfo, boolean needResult, Callback<GameRoleInfo> callback) {
        Logger.d(TAG, "collectData: needResult: %s", needResult);
        Map<String, String> params = new LinkedHashMap<>();
        // An empty or null openId in collectInfo falls back to the stored openId.
        params.put("openId", TextUtils.isEmpty(collectInfo.getOpenId())
                ? DataManager.getInstance().getOpenId(AppContext.getContext()) : collectInfo.getOpenId());
        params.put("eventType", String.valueOf(collectInfo.getEventType()));
        params.put("roleId", collectInfo.getRoleId());
        params.put("roleName", collectInfo.getRoleName());
        params.put("serverId", collectInfo.getServerId());
        params.put("serverName", collectInfo.getServerName());
        params.put("level", collectInfo.getLevel());
        params.put("extra", new JSONObject(collectInfo.getExtraParams()).toString());
        // With a null callback the reply is still parsed and then dropped in request.
        requestAsync("collect", params, new Parser<GameRoleInfo>() {
            @Override
            public GameRoleInfo parse(Context context, JSONObject data) {
                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setCreateTime(data.optString("createTime"));
                return gameRoleInfo;
            }
        }, callback);
    }

    /**
     * Runs on the calling thread and calls back on it.
     */
    public static void requestHeartbeat(Callback<FcmResponse> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("openId", DataManager.getInstance().getOpenId(AppContext.getContext()));
        // onUiThread is false and the request is not moved to another thread. The caller must
        // therefore not be on the main thread, where Android throws NetworkOnMainThreadException
        // for network I/O.
        request("heartbeat", params, new Parser<FcmResponse>() {
            @Override
            public FcmResponse parse(Context context, JSONObject data) {
                FcmResponse response = new FcmResponse();
                // optInt and optBoolean give 0 and false when a key is missing, so a reply without
                // status reads as status 0.
                response.setStatus(data.optInt("status"));
                response.setMsg(data.optString("msg"));
                response.setGuest(data.optBoolean("guest"));
                return response;
            }
        }, callback, false);
    }

    private static <T> void requestAsync(final String path, final Map<String, String> params,
                                         final Parser<T> parser, final Callback<T> callback) {
        // One new thread per call, with no pool or queue. Requests run side by side and their
        // callbacks may arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                request(path, params, parser, callback, true);
            }
        }).start();
    }

    /**
     * Parsing runs before the null-callback check. DataManager.setInitData and setUserData still
     * run when nobody waits for the result.
     */
    private static <T> void request(String path, Map<String, String> params, Parser<T> parser,
                                    final Callback<T> callback, boolean onUiThread) {
        Context context = AppContext.getContext();
        T result = null;
        ExError error = null;
        try {
            result = parser.parse(context, post(context, path, params));
        } catch (ApiException e) {
            error = e.error;
            Logger.w(TAG, "request %s error: %s", path, error);
        }
        if (callback == null) {
            return;
        }
        final T finalResult = result;
        final ExError finalError = error;
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (finalError != null) {
                    callback.onError(finalError);
                } else {
                    callback.onSuccess(finalResult);
                }
            }
        };
        // Async requests deliver on the UI thread. requestHeartbeat delivers on the request thread
        // itself, right after parsing.
        if (onUiThread) {
            AppContext.runOnUiThread(deliver);
        } else {
            deliver.run();
        }
    }

    /**
     * POSTs the form and returns the reply's data object.
     */
    private static JSONObject post(Context context, String path, Map<String, String> params) throws ApiException {
        String body;
        HttpURLConnection conn = null;
        try {
            // The base URL comes from the BELBEVO_SERVER_URL config value, then a slash and the
            // path. For example, base B and path login give B/login.
            URL url = new URL(ConfigUtils.getString(context, "BELBEVO_SERVER_URL") + "/" + path);
            Logger.d(TAG, "request: %s", url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // getOutputStream opens the connection. The body is the encoded form as UTF-8 bytes.
            OutputStream out = conn.getOutputStream();
            out.write(encodeForm(params).getBytes("UTF-8"));
            out.close();
            // Any status other than 200 fails before the body is read, including other 2xx codes
            // such as 204.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw localError(context, ErrorCodes.CODE_RESPONSE_NOT_OK);
            }
            body = readAll(conn.getInputStream());
        } catch (SocketTimeoutException e) {
            throw localError(context, ErrorCodes.TIME_OUT);
        } catch (ConnectException | UnknownHostException e) {
            throw localError(context, ErrorCodes.CODE_NETWORK_UNAVAILABLE);
        } catch (IOException e) {
            Logger.w(TAG, "request %s failed", path, e);
            throw localError(context, ErrorCodes.CODE_REQUEST_EXCEPTION);
        } finally {
            // Runs on success and on every failure, so the connection is released either way.
            if (conn != null) {
                conn.disconnect();
            }
        }

        // An empty body gets the same error code as a reply without a data object.
        if (TextUtils.isEmpty(body)) {
            throw localError(context, ErrorCodes.CODE_RESPONSE_NULL_DATA);
        }
        try {
            JSONObject json = new JSONObject(body);
            // getInt throws JSONException when code is missing or not a number, which becomes
            // CODE_DATA_ERROR_3. A non-zero code carries the server's own msg and tid, not a local
            // error text.
            int code = json.getInt("code");
            Logger.d(TAG, "response %s: code %d", path, code);
            if (code != 0) {
                throw new ApiException(new ExError(code, json.optString("msg"), json.optString("tid")));
            }
            // optJSONObject returns null for a missing or non-object data field, so a successful
            // reply must carry an object, even an empty one.
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                throw localError(context, ErrorCodes.CODE_RESPONSE_NULL_DATA);
            }
            return data;
        } catch (JSONException e) {
            throw localError(context, ErrorCodes.CODE_DATA_ERROR_3);
        }
    }

    /**
     * Local failures pair the error code with the text ErrorCodes.getErrorText gives for it. There
     * is no tid, unlike server errors.
     */
    private static ApiException localError(Context context, int code) {
        return new ApiException(new ExError(code, ErrorCodes.getErrorText(context, code)));
    }

    /**
     * Joins key=value pairs with &, URL-encoding both sides in UTF-8; null values become empty.
     * For example, {a: "x y", b: null} gives a=x+y&b=.
     */
    private static String encodeForm(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Reads 4 KB chunks until end of stream and decodes the whole body as UTF-8, whatever charset
     * the server declares.
     */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
