package com.meta.android.mpg.mix.analytics;

/**
 * Entry of the analytics events H5 pages send.
 */
public final class Analytics {
    private Analytics() {
    }

    public static StatsEvent event(String kind) {
        return new StatsEvent(kind);
    }
}
