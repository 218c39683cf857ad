package com.meta.android.mpg.mix.analytics;

import com.meta.android.mpg.mix.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: its kind and its values. There is no analytics backend, so send logs it.
 */
public class StatsEvent {
    private final String kind;
    private final Map<String, String> values = new LinkedHashMap<>();

    StatsEvent(String kind) {
        this.kind = kind;
    }

    public StatsEvent put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public void send() {
        LogUtil.i("stats", kind, values);
    }
}
