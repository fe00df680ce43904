/*
 * Holds the parsed heartbeat reply. requestHeartbeat fills it with optInt, optString and
 * optBoolean, so missing keys give 0, an empty message and false.
 */
package com.belbevo.sdk.bean;

/**
 * The SDK server's anti-addiction heartbeat answer.
 */
public class FcmResponse {

    private int status;
    private String msg;
    private boolean guest;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }
}
