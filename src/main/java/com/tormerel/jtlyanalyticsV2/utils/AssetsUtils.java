package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

import com.ly.sdk.SDKTools;

import java.util.Map;

/**
 * Reads a .properties file of the assets: the SDK's own reader, an empty map when it is missing.
 */
public class AssetsUtils {
    public static Map<String, String> getAssetPropConfig(Context context, String assetFileName) {
        return SDKTools.getAssetPropConfig(context, assetFileName);
    }
}
