/*
 * Registers itself for activity lifecycle callbacks when first created. It records the last
 * resumed activity and forgets it when that activity is destroyed. getTopActivity returns the
 * recorded activity unless it is null or finishing, and otherwise returns the activity LYSDK
 * holds. Only the resume and destroy callbacks do anything.
 */
package com.meta.android.mpg.mix.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ly.sdk.LYSDK;
import com.meta.android.mpg.mix.util.ContextProvider;

/**
 * Knows the activity in front. It follows activities from its first use on; before any has
 * resumed since then, the game's activity is in front.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityTracker instance;
    private Activity topActivity;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
            ContextProvider.getApplication().registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public Activity getTopActivity() {
        // A finishing activity is passed over even before onActivityDestroyed has cleared it.
        if (topActivity != null && !topActivity.isFinishing()) {
            return topActivity;
        }
        return LYSDK.getInstance().getContext();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the record only if the destroyed activity is the recorded one; destroying an
        // older activity behind it leaves the record alone.
        if (topActivity == activity) {
            topActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
