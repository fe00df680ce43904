/*
 * Keeps one GlobalData, whose InitData is replaced from the server's init JSON, and one UserData
 * that is restored lazily. setUserData parses a login JSON, swaps it in and persists it through
 * save when caching is on. After a restart, getUserData restores that saved JSON on first use.
 * save and parseUserData use the same keys, so a field added to one must be added to the other to
 * survive a restart.
 */
package com.belbevo.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.belbevo.sdk.bean.GlobalData;
import com.belbevo.sdk.bean.InitData;
import com.belbevo.sdk.bean.UserData;
import com.belbevo.sdk.util.JsonUtil;
import com.belbevo.sdk.util.Logger;
import com.belbevo.sdk.util.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the game's global data (with the server's init data) and the logged-in user's data. The
 * JSON keys are the bean field names.
 */
public class DataManager {

    private static final String TAG = Logger.makeLogTag("DataManager");

    private static final String KEY_USER_DATA = "user_data";

    private static volatile DataManager sInstance;

    /**
     * Final and created eagerly, so getGlobalData never returns null and all callers share this
     * one instance.
     */
    private final GlobalData globalData = new GlobalData();
    /**
     * Null until first read. getUserData and setUserData guard it with this object's monitor.
     */
    private UserData userData;

    private DataManager() {
    }

    public static DataManager getInstance() {
        if (sInstance == null) {
            synchronized (DataManager.class) {
                if (sInstance == null) {
                    sInstance = new DataManager();
                }
            }
        }
        return sInstance;
    }

    public GlobalData getGlobalData(Context context) {
        return globalData;
    }

    public InitData getInitData(Context context) {
        return globalData.getInitData();
    }

    /**
     * When nothing is held yet, the user saved in prefs is restored, or else an empty one is made.
     */
    public synchronized UserData getUserData(Context context) {
        if (userData == null) {
            String saved = PrefsUtils.getString(KEY_USER_DATA, "");
            // A parse failure is logged and falls through to a new empty UserData, so a corrupt
            // saved entry never surfaces as an exception here.
            if (!TextUtils.isEmpty(saved)) {
                try {
                    userData = parseUserData(new JSONObject(saved));
                } catch (JSONException e) {
                    Logger.w(TAG, "restore user data error: ", e);
                }
            }
            if (userData == null) {
                userData = new UserData();
            }
        }
        return userData;
    }

    public String getOpenId(Context context) {
        return getUserData(context).getOpenId();
    }

    public boolean isLoggedIn(Context context) {
        // Login state depends only on a non-empty openId, so a user restored from prefs counts as
        // logged in.
        return !TextUtils.isEmpty(getOpenId(context));
    }

    public boolean isFcmEnabled(Context context) {
        return getInitData(context).isAntiAddictionEnabled();
    }

    /**
     * Writes the user data to prefs, when the config keeps a cache.
     */
    public void save(Context context) {
        // With caching off nothing is written, so after a restart getUserData can find only what
        // an earlier save left behind.
        if (!SdkConfigs.getInstance(context).isSaveCache()) {
            return;
        }
        UserData data = getUserData(context);
        JSONObject json = new JSONObject();
        // These keys match the ones parseUserData reads. Booleans and ints are stored as JSON
        // types, which optBoolean and optInt read back.
        JsonUtil.put(json, "openId", data.getOpenId());
        JsonUtil.put(json, "token", data.getToken());
        JsonUtil.put(json, "sign", data.getSign());
        JsonUtil.put(json, "timestamp", data.getTimestamp());
        JsonUtil.put(json, "zoneId", data.getZoneId());
        JsonUtil.put(json, "extraJson", data.getExtraJson());
        JsonUtil.put(json, "birthday", data.getBirthday());
        JsonUtil.put(json, "channelUID", data.getChannelUID());
        JsonUtil.put(json, "auth", data.isAuth());
        JsonUtil.put(json, "guest", data.isGuest());
        JsonUtil.put(json, "accountType", data.getAccountType());
        JsonUtil.put(json, "heartbeatStatus", data.getHeartbeatStatus());
        PrefsUtils.putString(KEY_USER_DATA, json.toString());
    }

    /**
     * Builds a new InitData and replaces the one held. Missing keys become "", 0 or 0L through the
     * opt getters; for example, JSON without "rate" gives a rate of 0.
     */
    public InitData setInitData(Context context, JSONObject data) {
        InitData initData = new InitData();
        initData.setMerId(data.optString("merId"));
        initData.setUnionAppId(data.optString("unionAppId"));
        initData.setUnionAppKey(data.optString("unionAppKey"));
        initData.setCallbackUrl(data.optString("callbackUrl"));
        initData.setGameUrl(data.optString("gameUrl"));
        initData.setEnableAntiAddiction(data.optInt("enableAntiAddiction"));
        initData.setHeartbeatInterval(data.optLong("heartbeatInterval"));
        initData.setRate(data.optInt("rate"));
        initData.setCurrencyName(data.optString("currencyName"));
        initData.setExtraJson(data.optString("extraJson"));
        initData.setNoticeType(data.optInt("noticeType"));
        initData.setNoticeUrl(data.optString("noticeUrl"));
        initData.setNoticeTitle(data.optString("noticeTitle"));
        initData.setNoticeCount(data.optInt("noticeCount"));
        globalData.setInitData(initData);
        return initData;
    }

    public UserData setUserData(Context context, JSONObject data) {
        // Parsing runs outside the lock and only the swap is guarded. save then reads through
        // getUserData, so it writes the object just set unless another setUserData has replaced it
        // in the meantime.
        UserData parsed = parseUserData(data);
        synchronized (this) {
            userData = parsed;
        }
        save(context);
        return parsed;
    }

    /**
     * Missing keys give "", false or 0, so a partial login JSON still produces a complete object.
     */
    private static UserData parseUserData(JSONObject data) {
        UserData userData = new UserData();
        userData.setOpenId(data.optString("openId"));
        userData.setToken(data.optString("token"));
        userData.setSign(data.optString("sign"));
        userData.setTimestamp(data.optString("timestamp"));
        userData.setZoneId(data.optString("zoneId"));
        userData.setExtraJson(data.optString("extraJson"));
        userData.setBirthday(data.optString("birthday"));
        userData.setChannelUID(data.optString("channelUID"));
        userData.setAuth(data.optBoolean("auth"));
        userData.setGuest(data.optBoolean("guest"));
        userData.setAccountType(data.optInt("accountType"));
        userData.setHeartbeatStatus(data.optInt("heartbeatStatus"));
        return userData;
    }
}
