/*
 * Answers a SimpleCallback with an OaidResult that is built and delivered inside a runnable handed
 * to AppContext.runOnUiThread. Callers read the value through OaidResult.getOaid.
 */
package com.belbevo.sdk.util.oaid;

import android.content.Context;

import com.belbevo.sdk.core.AppContext;
import com.belbevo.sdk.open.SimpleCallback;

/**
 * No OAID provider is bundled with this build, so fetch always answers once, on the UI thread,
 * with an empty OAID.
 */
public class OaidFetcher {

    public void fetch(Context context, final SimpleCallback<OaidResult> callback) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.callback(new OaidResult(""));
            }
        });
    }
}
