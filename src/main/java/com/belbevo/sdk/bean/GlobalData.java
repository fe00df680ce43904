/*
 * Per-game settings; HeartbeatApi.init reads appId and packetId from it. initData starts as an
 * empty InitData, so getInitData returns a non-null object unless setInitData(null) is called.
 */
package com.belbevo.sdk.bean;

/**
 * Settings of the running game: its init config and the server's init data.
 */
public class GlobalData {

    private String appId;
    private String signKey;
    private String packetId;
    private int debugMode;
    private InitData initData = new InitData();

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }

    public InitData getInitData() {
        return initData;
    }

    public void setInitData(InitData initData) {
        this.initData = initData;
    }

    /**
     * Only debugMode 0 counts as release; any other value, such as 1 or -1, means debug.
     */
    public boolean isReleaseMode() {
        return debugMode == 0;
    }
}
