/*
 * Callback pair reporting whether channel initialization succeeded or failed with a message.
 */
package com.belbevo.sdk.channel;

public interface ChannelInitListener {

    void onSuccess();

    void onFail(String errorMsg);
}
