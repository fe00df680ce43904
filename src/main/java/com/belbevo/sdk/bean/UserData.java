/*
 * Plain holder for the logged-in user. HeartbeatApi.unionLogin delivers the object
 * DataManager.setUserData returns for the login reply's data. No field is checked or derived:
 * strings start null, booleans false and ints 0 until set.
 */
package com.belbevo.sdk.bean;

/**
 * The logged-in user as the SDK server answers it (its login reply's data).
 */
public class UserData {

    private String openId;
    private String token;
    private String sign;
    private String timestamp;
    private String zoneId;
    private String extraJson;
    private String birthday;
    private String channelUID;
    private boolean auth;
    private boolean guest;
    private int accountType;
    private int heartbeatStatus;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getChannelUID() {
        return channelUID;
    }

    public void setChannelUID(String channelUID) {
        this.channelUID = channelUID;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getHeartbeatStatus() {
        return heartbeatStatus;
    }

    public void setHeartbeatStatus(int heartbeatStatus) {
        this.heartbeatStatus = heartbeatStatus;
    }
}
