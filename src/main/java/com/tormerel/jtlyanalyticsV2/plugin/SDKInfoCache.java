package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;

import com.ly.sdk.point.PointDataProxy;
import com.tormerel.jtlyanalyticsV2.utils.InitUtils;

import java.util.HashMap;

/**
 * The SDK versions and the device values of the analytics uploads. The MSA ids are the behaviour
 * points' map, and the device id is the host's per-install id from its PointDataProxy.
 */
public class SDKInfoCache {
    private static SDKInfoCache instance;
    private PointDataProxy pointDataProxy;

    public String sdkVersion;
    public String SDK_BUILD_VERSION;

    public static synchronized SDKInfoCache getInstance() {
        if (instance == null) {
            instance = new SDKInfoCache();
        }
        return instance;
    }

    private SDKInfoCache() {
    }

    public PointDataProxy getPointDataProxy() {
        return pointDataProxy;
    }

    public void setPointDataProxy(PointDataProxy pointDataProxy) {
        this.pointDataProxy = pointDataProxy;
    }

    public HashMap<String, String> getMSADeviceId() {
        return com.ly.sdk.point.SDKInfoCache.getInstance().getMSADeviceId();
    }

    public String getOaid(Context context) {
        return getMSADeviceId().get(com.ly.sdk.point.SDKInfoCache.OAID);
    }

    public String getCurrentImei(Context context) {
        return InitUtils.getCurrentImei(context);
    }

    public String getIMSI(Context context) {
        return InitUtils.getCurrentImsi(context);
    }

    public String getAndroidId(Context context) {
        return InitUtils.getAndroidId(context);
    }

    public String getPhoneMod(Context context) {
        return InitUtils.getPhoneMod(context);
    }

    public String getWebViewUA(Context context) {
        return InitUtils.getWebViewUA(context);
    }

    /**
     * Null until the host has handed in its PointDataProxy.
     */
    public String getLocalUUID(Context context) {
        return pointDataProxy == null ? null : pointDataProxy.getFirstUUID(context);
    }
}
