/*
 * Immutable holder of one OAID string, as passed to OaidFetcher callbacks.
 */
package com.belbevo.sdk.util.oaid;

public class OaidResult {

    private final String oaid;

    public OaidResult(String oaid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }
}
