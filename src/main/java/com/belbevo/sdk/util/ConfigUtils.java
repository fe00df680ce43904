/*
 * Reads typed values from the manifest meta-data bundle of the running package. getValue does the
 * one lookup, and getString, getLong, getInt and getBoolean convert the raw object it returns. A
 * missing key, a missing bundle or an unparsable value becomes null or the caller's default
 * instead of an exception.
 */
package com.belbevo.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data. Numeric values arrive as Integer (or Float), true/false as
 * Boolean, anything else as String.
 */
public class ConfigUtils {

    /**
     * Returns null when the app has no meta-data bundle or its package is not found, so no getter
     * ever sees the exception.
     */
    private static Object getValue(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Converts any stored value with String.valueOf, so an Integer 5 comes back as "5"; an absent
     * key gives null.
     */
    public static String getString(Context context, String key) {
        Object value = getValue(context, key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Narrows getLong's result with a cast, so a value outside the int range wraps around instead
     * of falling back to def.
     */
    public static int getInt(Context context, String key, int def) {
        return (int) getLong(context, key, def);
    }

    /**
     * Numbers are taken by longValue, so a Float 2.9 gives 2. Other values are trimmed and parsed:
     * " 42 " gives 42, while "abc" or a Boolean gives def.
     */
    public static long getLong(Context context, String key, long def) {
        Object value = getValue(context, key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(value.toString().trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /**
     * A non-Boolean value goes through Boolean.parseBoolean, so any text other than a
     * case-insensitive "true", such as "yes" or 1, gives false rather than def.
     */
    public static boolean getBoolean(Context context, String key, boolean def) {
        Object value = getValue(context, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? def : Boolean.parseBoolean(value.toString());
    }
}
