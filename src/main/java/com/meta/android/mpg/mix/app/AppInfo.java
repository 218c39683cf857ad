/*
 * Asks the package manager for the game's version code and name on every call and keeps nothing.
 * If the package can't be found, an empty PackageInfo is returned, so the code reads as 0 and the
 * name as null.
 */
package com.meta.android.mpg.mix.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meta.android.mpg.mix.util.ContextProvider;

/**
 * The game's package version.
 */
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    private PackageInfo packageInfo() {
        Context context = ContextProvider.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public int getVersionCode() {
        return packageInfo().versionCode;
    }

    public String getVersionName() {
        return packageInfo().versionName;
    }
}
