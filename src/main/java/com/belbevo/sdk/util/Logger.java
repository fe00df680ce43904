/*
 * Writes log lines under tags built by makeLogTag. d is gated by the debug flag that init sets,
 * while w is not gated. Both pass their args through getThrowable and format, which split off a
 * trailing Throwable before String.format is applied.
 */
package com.belbevo.sdk.util;

import android.content.Context;
import android.util.Log;

/**
 * Log helper over android.util.Log. Debug lines are written until init finds a release
 * (non-debuggable) app; warnings are always written.
 */
public class Logger {

    private static final String TAG_PREFIX = "BelbeVo_";

    private static boolean debug = true;

    public static void init(Context context) {
        debug = DeviceUtils.isFlagSet(context);
    }

    /**
     * Prefixes the name with TAG_PREFIX, so every SDK tag can be filtered together.
     */
    public static String makeLogTag(String name) {
        return TAG_PREFIX + name;
    }

    public static void d(String tag, String fmt, Object... args) {
        if (debug) {
            Throwable tr = getThrowable(args);
            if (tr == null) {
                Log.d(tag, format(fmt, args));
            } else {
                Log.d(tag, format(fmt, args), tr);
            }
        }
    }

    public static void w(String tag, String fmt, Object... args) {
        Throwable tr = getThrowable(args);
        if (tr == null) {
            Log.w(tag, format(fmt, args));
        } else {
            Log.w(tag, format(fmt, args), tr);
        }
    }

    /**
     * A trailing Throwable is not a format argument; it is logged with its stack trace.
     */
    private static Throwable getThrowable(Object[] args) {
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }

    /**
     * For example, format("%s:%d", "a", 3, ex) drops ex and yields "a:3". When no args are left,
     * fmt is returned as it is, so a literal % in it is never parsed.
     */
    private static String format(String fmt, Object[] args) {
        int count = args == null ? 0 : args.length;
        if (getThrowable(args) != null) {
            count--;
        }
        if (count <= 0) {
            return fmt;
        }
        Object[] formatArgs = new Object[count];
        System.arraycopy(args, 0, formatArgs, 0, count);
        return String.format(fmt, formatArgs);
    }
}
