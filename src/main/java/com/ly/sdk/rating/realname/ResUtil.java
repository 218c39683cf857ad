/*
 * Thin wrappers over Resources.getIdentifier that resolve a name of a given type in the running
 * app's package, plus direct reads of string and color values by id. The typed getters differ only
 * in the type string they pass.
 */
package com.ly.sdk.rating.realname;

import android.content.Context;

/**
 * 按名称查找资源id (R.type.name),在运行时的包名下解析;找不到时为0
 */
public class ResUtil {

    public static int getIdentifier(Context context, String name, String type) {
        // A 0 from here passed on to getStringFromRes or getColorFromRes throws
        // Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static String getStringFromRes(Context context, int resId) {
        return context.getString(resId);
    }

    public static int getColorFromRes(Context context, int resId) {
        // Uses getColor(int) without a theme, so no theme attributes are applied.
        return context.getResources().getColor(resId);
    }
}
