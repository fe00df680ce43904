/*
 * Outcomes of ICp.login, including cancel and account-switch notifications, each with its own
 * method.
 */
package com.belbevo.sdk.open;

public interface LoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFail(String msg);

    void onLoginCancel();

    void onNoticeGameToSwitchAccount();

    void onSwitchAccountSuccess(UserInfo userInfo);
}
