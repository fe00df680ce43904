/*
 * Single-method callback carrying one value, with no separate error path.
 */
package com.belbevo.sdk.open;

public interface SimpleCallback<T> {
    void callback(T t);
}
