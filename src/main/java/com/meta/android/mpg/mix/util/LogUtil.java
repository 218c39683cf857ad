/*
 * Writes log lines under one tag at debug, info and error levels, each built by text. The
 * long-named methods forward their argument array unchanged to the short ones.
 */
package com.meta.android.mpg.mix.util;

import android.util.Log;

/**
 * The meta SDK's log. Every level takes any arguments: a format string with its values, or parts
 * that are joined with spaces.
 */
public final class LogUtil {
    private static final String TAG = "MetaSdk";

    private LogUtil() {
    }

    public static void d(Object... args) {
        Log.d(TAG, text(args));
    }

    public static void i(Object... args) {
        Log.i(TAG, text(args));
    }

    public static void e(Object... args) {
        Log.e(TAG, text(args));
    }

    public static void debug(Object... args) {
        // The array passes straight through as the varargs, not wrapped in a new one-element
        // array.
        d(args);
    }

    public static void info(Object... args) {
        i(args);
    }

    public static void error(Object... args) {
        e(args);
    }

    static String text(Object... args) {
        if (args == null || args.length == 0) {
            return "";
        }
        // Formatting is tried only with two or more args whose first is a String containing "%":
        // d("count %d", 3) gives "count 3".
        if (args.length > 1 && args[0] instanceof String && ((String) args[0]).contains("%")) {
            Object[] values = new Object[args.length - 1];
            System.arraycopy(args, 1, values, 0, values.length);
            // A bad pattern such as "100% done" throws, and the args are then joined with spaces
            // instead.
            try {
                return String.format((String) args[0], values);
            } catch (RuntimeException ignored) {
                // not a format string: joined below
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // A Throwable is written as its full stack trace; null becomes "null".
            sb.append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
        }
        return sb.toString();
    }
}
