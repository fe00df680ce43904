/*
 * Holds what is known about the current user: open id, sign, area id, extra text, timestamp,
 * birthday, and whether real-name verification is done. Every field is plain text except the
 * boolean flag, which starts false. Getters and setters neither validate nor parse, so timestamp
 * and birthday keep whatever text form the caller supplied.
 */
package com.belbevo.sdk.open;

public class UserInfo {
    /**
     * 当前用户的openid
     */
    private String openId;

    private String sign;

    /**
     * 当前用户所在的区服Id
     */
    private String areaId;

    private String extra;

    private String timestamp;

    private String birthday;


    /**
     * 是否已经实名认证
     */
    private boolean isAuthenticated;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    /**
     * The setter drops the is prefix, following the usual bean naming for boolean properties, so
     * isAuthenticated() and setAuthenticated() form one property pair.
     */
    public void setAuthenticated(boolean authenticated) {
        isAuthenticated = authenticated;
    }

    /**
     * Prints all seven fields, including sign, with unset strings shown as the text null.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "openId='" + openId + '\'' +
                ", sign='" + sign + '\'' +
                ", areaId='" + areaId + '\'' +
                ", extra='" + extra + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", birthday='" + birthday + '\'' +
                ", isAuthenticated=" + isAuthenticated +
                '}';
    }
}
