package com.soldetix.supersdk;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;

/**
 * Channel parameters of the ad plugin, read from the SDK config
 * (assets/ly_developer_config.properties) when the class is first used.
 */
public class ParamsTools {
    public static String REWARD_VIDEO_POS_ID;
    public static String INTERSTITIAL_POS_ID;

    static {
        SDKParams params = LYSDK.getInstance().getSDKParams();
        REWARD_VIDEO_POS_ID = params.getString("REWARD_VIDEO_POS_ID");
        INTERSTITIAL_POS_ID = params.getString("INTERSTITIAL_POS_ID");
    }
}
