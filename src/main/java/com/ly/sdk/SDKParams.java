package com.ly.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value SDK configuration. getString returns null for a missing key.
 */
public class SDKParams {
    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public String getString(String key) {
        return configs.get(key);
    }
}
