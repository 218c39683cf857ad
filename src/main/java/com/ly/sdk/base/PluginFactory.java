/*
 * Creates a plugin by reflection. It looks up the type number in the asset plugin config to get a
 * class name, then calls that class's no-argument constructor. It returns null when there is no
 * application yet, no name for the type, or any failure while creating the instance.
 */
package com.ly.sdk.base;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKTools;
import com.ly.sdk.log.Log;

import java.util.Map;

/**
 * Creates the plugin that assets/ly_plugin_config.properties names for a type
 * (1 user, 2 pay, 8 servicer, 9 OAID, 10 event, 11 update); null when none is named.
 */
public class PluginFactory {
    public static final String PLUGIN_CONFIG = "ly_plugin_config.properties";
    private static PluginFactory instance;

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * The config is read again from assets on every call, and nothing is cached.
     */
    public Object initPlugin(int type) {
        if (LYSDK.getInstance().getApplication() == null) {
            return null;
        }
        Map<String, String> plugins = SDKTools.getAssetPropConfig(LYSDK.getInstance().getApplication(), PLUGIN_CONFIG);
        // The key is the type written in decimal, so type 2 looks up "2".
        String className = plugins.get(String.valueOf(type));
        if (className == null || className.length() == 0) {
            return null;
        }
        try {
            // The class needs an accessible no-argument constructor. A missing class or
            // constructor is caught below and gives null.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e("LYSDK", "plugin " + className + " not created: " + e);
            return null;
        }
    }
}
