/*
 * Holds what a collect reply gives back: only createTime, as a string, empty when the reply lacks
 * it.
 */
package com.belbevo.sdk.bean;

/**
 * The SDK server's answer to a role event.
 */
public class GameRoleInfo {

    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
