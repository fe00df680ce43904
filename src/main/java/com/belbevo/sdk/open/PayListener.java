/*
 * Outcomes of ICp.pay: finished with a PayResult, cancelled, or failed with a message.
 */
package com.belbevo.sdk.open;

public interface PayListener {
    void onFinished(PayResult payResult);

    void onCancel();

    void onFail(String msg);
}
