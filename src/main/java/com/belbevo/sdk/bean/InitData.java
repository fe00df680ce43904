/*
 * Plain holder for the init reply's settings. HeartbeatApi.init's parser receives the instance
 * DataManager.setInitData returns for the reply's data object. Fields start as null, 0 or
 * false-like defaults until set, and the only derived value is the anti-addiction switch.
 */
package com.belbevo.sdk.bean;

/**
 * Init settings the SDK server hands out (its init reply's data).
 */
public class InitData {

    private String merId;
    private String unionAppId;
    private String unionAppKey;
    private String callbackUrl;
    private String gameUrl;
    /**
     * Kept as an int flag, not a boolean, and read through isAntiAddictionEnabled.
     */
    private int enableAntiAddiction;
    /**
     * Starts at 0 until the init data sets it.
     */
    private long heartbeatInterval;     // ms
    private int rate;
    private String currencyName;
    private String extraJson;
    private int noticeType;
    private String noticeUrl;
    private String noticeTitle;
    private int noticeCount;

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

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public int getEnableAntiAddiction() {
        return enableAntiAddiction;
    }

    public void setEnableAntiAddiction(int enableAntiAddiction) {
        this.enableAntiAddiction = enableAntiAddiction;
    }

    public long getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public void setHeartbeatInterval(long heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getCurrencyName() {
        return currencyName;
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

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    /**
     * True only for the value 1; 0, 2 or any other number reads as disabled.
     */
    public boolean isAntiAddictionEnabled() {
        return enableAntiAddiction == 1;
    }
}
