/*
 * Shows short toasts with the application context, posting through HandlerUtil to the main thread,
 * where Toast must be shown.
 */
package com.meta.android.mpg.mix.util;

import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * Shows a short toast; callable from any thread.
     */
    public static void show(final String message) {
        HandlerUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextProvider.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
