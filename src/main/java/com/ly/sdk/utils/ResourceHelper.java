/*
 * Splits a reference written like R.string.name into its type and name and resolves it through
 * ResUtil in the app package; the view and toast helpers build on that lookup.
 */
package com.ly.sdk.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.ly.sdk.rating.realname.ResUtil;

/**
 * Looks resources up by name in the app package, written as "R.<type>.<name>".
 */
public class ResourceHelper {
    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        // Anything without exactly three dot-separated parts gives 0, and the first part is not
        // checked. R.id.btn resolves as type id, name btn.
        if (parts.length != 3) {
            return 0;
        }
        return ResUtil.getIdentifier(context, parts[2], parts[1]);
    }

    public static View getViewByWindow(Window window, String name) {
        return window.findViewById(getIdentifier(window.getContext(), name));
    }

    public static void showTip(Context context, String name) {
        Toast.makeText(context, context.getString(getIdentifier(context, name)), Toast.LENGTH_LONG).show();
    }
}
