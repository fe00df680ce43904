/*
 * Stores strings in one private SharedPreferences file, opened on each call through AppContext's
 * context. putString uses apply, so the disk write is queued, but later reads in this process
 * already see the new value.
 */
package com.belbevo.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belbevo.sdk.core.AppContext;

public class PrefsUtils {

    private static final String PREFS_NAME = "belbevo_prefs";

    private static SharedPreferences getPrefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return getPrefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }
}
