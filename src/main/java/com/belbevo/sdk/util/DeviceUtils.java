package com.belbevo.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DeviceUtils {

    /**
     * @return whether the app is built debuggable
     */
    public static boolean isFlagSet(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
