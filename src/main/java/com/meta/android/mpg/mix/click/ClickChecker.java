package com.meta.android.mpg.mix.click;

import android.os.SystemClock;

/**
 * Throttles taps: false for a tap within 500 ms of the last accepted one.
 */
public class ClickChecker {
    private static long lastClick = -1000;

    public static boolean canClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < 500) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
