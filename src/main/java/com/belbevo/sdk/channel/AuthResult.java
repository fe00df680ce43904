/*
 * Holds the outcome of a channel real-name check: a single auth flag, false until set.
 */
package com.belbevo.sdk.channel;

public class AuthResult {
    private boolean auth;

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
