package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

/**
 * The channel values of ly_developer_config.properties: InitUtils's channel ids, and the project
 * id under the key "projectId".
 */
public class AssetsUtil extends InitUtils {
    public static String getProjectId(Context context) {
        return AssetsUtils.getAssetPropConfig(context, "ly_developer_config.properties").get("projectId");
    }
}
