/*
 * Wraps one shared Gson instance for all JSON in the SDK; Gson is thread-safe, so the static
 * instance is shared across threads.
 */
package com.meta.android.mpg.mix.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Takes a Type so generic targets such as Response<T> can be parsed with their parameter.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
