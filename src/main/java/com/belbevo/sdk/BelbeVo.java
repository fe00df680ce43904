/*
 * Public entry point: getInstance returns whatever DefaultSdk.getInstance returns, typed as ICp.
 */
package com.belbevo.sdk;

import com.belbevo.sdk.core.DefaultSdk;
import com.belbevo.sdk.open.ICp;

/**
 * SDK entry point.
 */
public class BelbeVo {

    public static ICp getInstance() {
        return DefaultSdk.getInstance();
    }
}
