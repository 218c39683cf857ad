package com.ly.sdk.eventlog;

import android.app.Application;

import com.ly.sdk.log.Log;

/**
 * Game statistics of the event plugin: started at init, then told of role creation and level-ups.
 */
public class StatisticsTools {
    private static Application application;
    private static boolean started;

    public static void init(Application app) {
        application = app;
    }

    public static void start() {
        started = application != null;
        Log.d("StatisticsTools", "start " + started);
    }

    public static void onGameCreateRole(String roleName) {
        if (started) {
            Log.d("StatisticsTools", "onGameCreateRole " + roleName);
        }
    }

    public static void onGameUpgradeRole(int level) {
        if (started) {
            Log.d("StatisticsTools", "onGameUpgradeRole " + level);
        }
    }
}
