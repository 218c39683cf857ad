/*
 * Holds one static helper that logs and then kills the current process by its own pid.
 */
package com.meta.android.mpg.mix.util;

import android.os.Process;

public final class AppUtil {

    private AppUtil() {
    }

    /**
     * Ends the game's process.
     */
    public static void exitApp() {
        LogUtil.i("exit app");
        Process.killProcess(Process.myPid());
    }
}
