/*
 * Plain holder for one anti-addiction notice for a user. It has no checks, so booleans start false
 * and status starts at 0 until set.
 */
package com.belbevo.sdk.bean;

/**
 * An anti-addiction notice for the user.
 */
public class FcmInfo {

    private String openId;
    private String msg;
    private int status;
    private boolean guest;
    // set through setDismissable, read through isCancelable
    private boolean dismissable;
    private boolean authRequired;
    private boolean fromLogin;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    /**
     * Returns the dismissable field, so a new instance is not cancelable until
     * setDismissable(true) is called.
     */
    public boolean isCancelable() {
        return dismissable;
    }

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    public void setAuthRequired(boolean authRequired) {
        this.authRequired = authRequired;
    }

    public void setFromLogin(boolean fromLogin) {
        this.fromLogin = fromLogin;
    }
}
