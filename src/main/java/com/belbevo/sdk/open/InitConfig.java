/*
 * Carries the identifiers given at setup. appId, signKey and packetId are set once in the
 * constructor and have no setters, so changing them means building a new object. debugMode is the
 * only value that can change afterwards.
 */
package com.belbevo.sdk.open;

public class InitConfig {
    private String appId;
    private String signKey;
    private String packetId;
    // 调试标识
    private int debugMode = 1;


    public InitConfig(String appId, String signKey, String packetId) {
        this.appId = appId;
        this.signKey = signKey;
        this.packetId = packetId;
    }

    public String getAppId() {
        return appId;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getPacketId() {
        return packetId;
    }

    public int getDebugMode() {
        return debugMode;
    }

    /**
     * Accepts any int with no range check; until this is called the value stays at its initial 1.
     */
    public void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }

    @Override
    public String toString() {
        return "InitConfig{" +
                "appId='" + appId + '\'' +
                ", signKey='" + signKey + '\'' +
                ", packetId='" + packetId + '\'' +
                ", debugMode=" + debugMode +
                '}';
    }
}
