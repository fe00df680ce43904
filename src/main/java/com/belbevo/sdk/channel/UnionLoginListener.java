/*
 * Receives one union-login outcome: ChannelUserData on success, or a message on failure.
 */
package com.belbevo.sdk.channel;

public interface UnionLoginListener {

    void onSuccess(ChannelUserData data);

    void onFail(String errorMsg);
}
