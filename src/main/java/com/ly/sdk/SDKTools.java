/*
 * Loads a properties file from the app's assets into a plain string map, which PluginFactory uses
 * to look up plugin classes. Opening or parsing failures are caught and logged, and the caller
 * gets an empty map instead of an exception.
 */
package com.ly.sdk;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {
    /**
     * Loads assets/<assetFileName> as properties. A missing or unreadable file gives an empty map.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetFileName) {
        Map<String, String> configs = new HashMap<String, String>();
        // The try-with-resources block closes the asset stream even when load throws partway
        // through.
        try (InputStream in = context.getAssets().open(assetFileName)) {
            Properties properties = new Properties();
            // Loading through a UTF-8 reader lets values hold non-Latin text.
            properties.load(new InputStreamReader(in, "UTF-8"));
            for (String key : properties.stringPropertyNames()) {
                // Only values are trimmed, so "  a  " is stored as "a".
                configs.put(key, properties.getProperty(key).trim());
            }
        } catch (Exception e) {
            com.ly.sdk.log.Log.e("LYSDK", "no asset config " + assetFileName);
        }
        return configs;
    }
}
