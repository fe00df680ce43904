/*
 * Resolves a name to a resource id with getIdentifier in the app's own package, then reads a
 * string or hands back the id.
 */
package com.belbevo.sdk.util;

import android.content.Context;

/**
 * Looks resources up by name, in the app's own package.
 */
public class ResourceUtils {

    /**
     * getIdentifier returns 0 when no resource has that name and type. In that case getString
     * fails with Resources.NotFoundException, while getLayoutId and getId return the 0.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(getIdentifier(context, name, "string"));
    }

    /**
     * args fill the string's format placeholders, as with Context.getString(int, Object...).
     */
    public static String getFormattedString(Context context, String name, Object... args) {
        return context.getString(getIdentifier(context, name, "string"), args);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }
}
