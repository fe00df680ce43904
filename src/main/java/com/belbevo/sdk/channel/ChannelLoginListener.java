/*
 * Receives login success, failure, cancel and account-switch events, with ChannelUserData passed
 * on success and on a completed switch.
 */
package com.belbevo.sdk.channel;

public interface ChannelLoginListener {

    void onLoginSuccess(ChannelUserData channelUserData);

    void onLoginFail(String errorMsg);

    void onLoginCancel();

    void onNoticeGameToSwitchAccount();

    void onSwitchAccountSuccess(ChannelUserData channelUserData);
}
