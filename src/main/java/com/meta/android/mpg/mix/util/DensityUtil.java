/*
 * Converts dp to pixels and reads screen size, density and orientation. Every method falls back to
 * the application context when given null, and getDialogWidth combines the screen size with dp2px.
 */
package com.meta.android.mpg.mix.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class DensityUtil {

    private DensityUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        return (context != null ? context : ContextProvider.getContext()).getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 340dp at density 2.0 gives 680.5,
        // which becomes 680.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenDensity(Context context) {
        return metrics(context).densityDpi;
    }

    public static boolean isLandscape(Context context) {
        Context c = context != null ? context : ContextProvider.getContext();
        return c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Width of the SDK's dialogs: 90% of the shorter screen side, at most 340dp.
     */
    public static int getDialogWidth(Context context) {
        // Example: a 1080x2340 screen at density 3.0 gives min 1080 * 0.9 = 972, and 340dp is
        // 1020, so the width is 972.
        int width = (int) (Math.min(getScreenWidth(context), getScreenHeight(context)) * 0.9f);
        return Math.min(width, dp2px(context, 340));
    }
}
