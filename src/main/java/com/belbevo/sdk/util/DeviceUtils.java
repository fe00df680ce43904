/*
 * Small queries about the app build and the device.
 */
package com.belbevo.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * @return whether the app is built debuggable
     */
    public static boolean isFlagSet(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the context's content resolver;
     * Settings.Secure.getString returns null when no value is stored.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
