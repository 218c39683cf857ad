package com.ly.sdk.analytics;

import android.content.Context;

import com.ly.sdk.UserExtraData;
import com.ly.sdk.log.Log;

/**
 * Hands the game's role data on to the analytics.
 */
public class UDAgent {
    private static UDAgent instance;

    private UDAgent() {
    }

    public static UDAgent getInstance() {
        if (instance == null) {
            instance = new UDAgent();
        }
        return instance;
    }

    public void submitUserInfo(Context context, UserExtraData data) {
        Log.d("UDAgent", "submitUserInfo type:" + data.getDataType() + " role:" + data.getRoleName());
    }
}
