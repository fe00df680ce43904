/*
 * Mutable login result handed to ChannelLoginListener and UnionLoginListener. Callers fill it
 * through setters, only zoneId can be read back, and toString exists for logging.
 */
package com.belbevo.sdk.channel;

import android.text.TextUtils;

public class ChannelUserData {
    private String openId;
    private String token;
    private String zoneId;
    private String extraJson;
    private String birthday;
    private String channelUID;
    /**
     * Both flags stay false until set, so an object nobody filled in reports auth false and guest
     * false.
     */
    private boolean auth;
    private boolean guest;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setChannelUID(String channelUID) {
        this.channelUID = channelUID;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    /**
     * Only the token is masked: null or "" prints as empty and anything else as ***. openId,
     * birthday and extraJson are printed in full.
     */
    @Override
    public String toString() {
        // the token itself is not written to the log
        return "ChannelUserData{" +
                "openId='" + openId + '\'' +
                ", token='" + (TextUtils.isEmpty(token) ? "empty" : "***") + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", extraJson='" + extraJson + '\'' +
                ", birthday='" + birthday + '\'' +
                ", channelUID='" + channelUID + '\'' +
                ", auth=" + auth +
                ", guest=" + guest +
                '}';
    }
}
