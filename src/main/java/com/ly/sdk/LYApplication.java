package com.ly.sdk;

import android.app.Application;

/**
 * Hands the application to LYSDK at start, so its config answers before the game calls init.
 */
public class LYApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LYSDK.getInstance().setApplication(this);
    }
}
