/*
 * Outcome of ICp.init: an InitResult on success, a message on failure.
 */
package com.belbevo.sdk.open;

public interface InitListener {
    void onSuccess(InitResult initResult);

    void onFail(String msg);
}
