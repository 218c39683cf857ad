package com.meta.android.mpg.mix.util;

import android.os.Handler;
import android.os.Looper;

public final class HandlerUtil {
    private static Handler mainHandler;

    private HandlerUtil() {
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Runs the task at once on the main thread, or posts it there from another thread.
     */
    public static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            getMainHandler().post(task);
        }
    }
}
