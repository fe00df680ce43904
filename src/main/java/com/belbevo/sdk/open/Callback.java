/*
 * Two-outcome callback: a value on success, or an ExError on failure.
 */
package com.belbevo.sdk.open;

public interface Callback<T> {
    void onSuccess(T t);

    void onError(ExError error);
}
