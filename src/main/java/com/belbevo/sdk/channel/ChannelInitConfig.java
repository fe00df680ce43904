/*
 * Mutable holder for the values passed to channel init: merId, unionAppId and unionAppKey,
 * callback and game URLs, superAppId and superPacketId, the int flags, rate, currencyName and
 * extraJson. Callers fill it through setters. Only some fields have getters, and toString prints
 * every field for logging.
 */
package com.belbevo.sdk.channel;

import android.text.TextUtils;

public class ChannelInitConfig {
    private String merId;
    private String unionAppId;
    private String unionAppKey;
    private String callbackUrl;
    private String gameUrl;
    private String superAppId;
    private String superPacketId;
    /**
     * Both flags are plain ints, not booleans, and no range is checked, so the setters keep any
     * value they are given.
     */
    private int debugMode;
    private int enableAntiAddiction;
    /**
     * rate is kept as given with no check; currencyName beside it is free text.
     */
    private int rate;
    private String currencyName;
    /**
     * Raw JSON text kept as a String; it is not parsed here.
     */
    private String extraJson;

    public String getMerId() {
        return merId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public String getUnionAppId() {
        return unionAppId;
    }

    public void setUnionAppId(String unionAppId) {
        this.unionAppId = unionAppId;
    }

    public String getUnionAppKey() {
        return unionAppKey;
    }

    public void setUnionAppKey(String unionAppKey) {
        this.unionAppKey = unionAppKey;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setSuperAppId(String superAppId) {
        this.superAppId = superAppId;
    }

    public String getSuperPacketId() {
        return superPacketId;
    }

    public void setSuperPacketId(String superPacketId) {
        this.superPacketId = superPacketId;
    }

    public void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }

    public void setEnableAntiAddiction(int enableAntiAddiction) {
        this.enableAntiAddiction = enableAntiAddiction;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    /**
     * TextUtils.isEmpty prints both null and "" as empty and any other key as ***. Every other
     * field, extraJson included, is printed in full, and a null field shows as the text null.
     */
    @Override
    public String toString() {
        // the app key itself is not written to the log
        return "ChannelInitConfig{" +
                "merId='" + merId + '\'' +
                ", unionAppId='" + unionAppId + '\'' +
                ", unionAppKey='" + (TextUtils.isEmpty(unionAppKey) ? "empty" : "***") + '\'' +
                ", callbackUrl='" + callbackUrl + '\'' +
                ", gameUrl='" + gameUrl + '\'' +
                ", superAppId='" + superAppId + '\'' +
                ", superPacketId='" + superPacketId + '\'' +
                ", debugMode=" + debugMode +
                ", enableAntiAddiction=" + enableAntiAddiction +
                ", rate=" + rate +
                ", currencyName='" + currencyName + '\'' +
                ", extraJson='" + extraJson + '\'' +
                '}';
    }
}
