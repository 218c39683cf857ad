/*
 * Reads and writes strings in one private preferences file named meta_sdk, opening a fresh editor
 * for each write.
 */
package com.meta.android.mpg.mix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The meta SDK's preferences. A null value removes the key.
 */
public final class SpUtil {
    private static final String NAME = "meta_sdk";

    private SpUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        if (value == null) {
            // commit is synchronous, so the key is gone from the file before this call returns.
            prefs(context).edit().remove(key).commit();
        } else {
            prefs(context).edit().putString(key, value).commit();
        }
    }

    /**
     * defValue also comes back for a key that a null put removed.
     */
    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }
}
