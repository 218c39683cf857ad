/*
 * Turns resource names into ids at run time with Resources.getIdentifier in the app's own package.
 * It uses the given context or, when that is null, the one from ContextProvider. Every id getter
 * goes through identifier. getDrawable and getString then load the resource, and return null or an
 * empty string when the name doesn't resolve (id 0).
 */
package com.meta.android.mpg.foundation.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.meta.android.mpg.mix.util.ContextProvider;

/**
 * Looks up the app's resources by name, so the SDK's code needs no R class.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    private static int identifier(Context context, String name, String type) {
        Context c = context != null ? context : ContextProvider.getContext();
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getLayoutId(null, name);
    }

    public static int getLayoutId(Context context, String name) {
        return identifier(context, name, "layout");
    }

    /**
     * getId, getViewId and getIdByContext all resolve the type "id"; they differ only in where the
     * context comes from.
     */
    public static int getId(String name) {
        return getViewId(null, name);
    }

    public static int getViewId(String name) {
        return getViewId(null, name);
    }

    public static int getViewId(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int getIdByContext(Context context, String name) {
        return getViewId(context, name);
    }

    public static int getDrawableId(String name) {
        return identifier(null, name, "drawable");
    }

    public static Drawable getDrawable(String name) {
        int id = getDrawableId(name);
        return id == 0 ? null : ContextProvider.getContext().getResources().getDrawable(id, null);
    }

    public static String getString(String name) {
        int id = identifier(null, name, "string");
        return id == 0 ? "" : ContextProvider.getContext().getString(id);
    }

    /**
     * A name that doesn't resolve formats the empty string, so the result is empty whatever args
     * are passed.
     */
    public static String formatString(String name, Object... args) {
        return String.format(getString(name), args);
    }
}
