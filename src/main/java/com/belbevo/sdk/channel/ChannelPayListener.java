/*
 * Reports how a payment ended: finished, cancelled, or failed with a message.
 */
package com.belbevo.sdk.channel;

public interface ChannelPayListener {

    void onFinished();

    void onCancel();

    void onFail(String errorMsg);
}
