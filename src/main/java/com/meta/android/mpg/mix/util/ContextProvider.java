package com.meta.android.mpg.mix.util;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

/**
 * The application context for the meta SDK: the process's application, so nothing has to set it.
 */
public final class ContextProvider {

    private ContextProvider() {
    }

    public static Application getApplication() {
        return ActivityThread.currentApplication();
    }

    public static Context getContext() {
        return getApplication();
    }
}
