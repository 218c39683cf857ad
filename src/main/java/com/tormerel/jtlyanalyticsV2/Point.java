package com.tormerel.jtlyanalyticsV2;

import android.content.Context;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.utils.PointReq;

/**
 * The device ids of the analytics uploads. The advertising, app-instance and AppsFlyer ids come
 * from outside SDKs that this build does not carry, so they are null. The data-centre device id
 * is asked of the server once and kept; it makes a network call, so call it off the UI thread.
 */
public class Point {
    private static String deviceId;

    public static String getGoogleADID(Context context) {
        return null;
    }

    public static String getGoogleAppInstanceId(Context context) {
        return null;
    }

    public static String getAFId(Context context) {
        return null;
    }

    /**
     * Null while the server has not answered; the next call asks again.
     */
    public static synchronized String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PointReq.getInstance(context).requestDeviceId();
        }
        return deviceId;
    }
}
