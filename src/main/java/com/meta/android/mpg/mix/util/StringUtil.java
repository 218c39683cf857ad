/*
 * Treats null and the zero-length string alike as empty, so a string of spaces is not empty.
 */
package com.meta.android.mpg.mix.util;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
