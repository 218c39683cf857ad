/*
 * Writes analytics debug lines only while DebugHelper reports that debugging is on. e and
 * print_red write at the error level, and print_red can take its own tag.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.util.Log;

/**
 * Debug log of the analytics, under Config.LOGTAG while DebugHelper has debugging on.
 */
public class Logger {
    public static void d(Object msg) {
        if (DebugHelper.getInstance().isDebugOn()) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            Log.d(Config.LOGTAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (DebugHelper.getInstance().isDebugOn()) {
            Log.e(Config.LOGTAG, msg);
        }
    }

    public static void print_red(String msg) {
        // Same as the two-argument form, using the default tag.
        print_red(Config.LOGTAG, msg);
    }

    public static void print_red(String tag, String msg) {
        if (DebugHelper.getInstance().isDebugOn()) {
            Log.e(tag, msg);
        }
    }
}
