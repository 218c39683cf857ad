/*
 * Holds process-wide endpoint settings for the tracking SDK and builds request URLs from them.
 * setSdkServerType switches HOST and HOST_B according to an environment type, and each get*Path
 * method joins the current HOST with a fixed path. The type must therefore be set before a URL is
 * built for it to take effect. All these fields are static and mutable, so one setting applies to
 * every caller in the process.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.os.Build;

/**
 * 客户端基础参数配置
 */
public class Config {

    /**
     * SDK接入方式-无UI版本
     */
    public final static String SDKUITYPE = "API(无UI风格)";

    /**
     * Environment type codes passed to setSdkServerType; only TYPE_NOVERSEA, TYPE_CMGE, TYPE_U8
     * and TYPE_DEBUG change the hosts there.
     */
    public final static String TYPE_API = "API(无UI风格)";
    public final static String TYPE_ZYQ = "ZYQ";
    public final static String TYPE_U8 = "U8";
    public final static String TYPE_JS = "JS";
    public final static String TYPE_XR = "XR";
    public final static String TYPE_FS = "FS";
    public final static String TYPE_OVERSEA = "OS";
    public final static String TYPE_NOVERSEA = "NOS";
    public final static String TYPE_CMGE = "GP";
    public final static String TYPE_NCMGE = "NGP";
    public final static String TYPE_DEBUG = "DEBUG"; // 测试服
    //点标标准版
    public final static String SDKPACKAGETYPE = "STANDARD";
    //系统标识
    public final static String OS = "android" + android.os.Build.VERSION.RELEASE;
    //平台标识
    public final static String PLATFORM = "ANDROID";
    /**
     * 默认接入环境类型
     */
    public static String SDKSERVERTYPE = TYPE_OVERSEA;
    //标记日志
    public static String LOGTAG = "vendor_os_sdk";
    //埋点和渠道统计域名
    public static String HOST = "https://hwtrack.sdkvendor.example";
    public static String HOST_B = "https://hwtrack.sdkvendor.example";
    //点标接口路径
    public static String POINT_PATH = "/track/sdk/client/behavior";
    public static String POINT_PATH_NEW = "/track/sdk/client/stat";
    //通道统计接口
    public static String DEVICEID_PATH = "/track/sdk/client/sbxx";
    /**
     * Ends in a question mark so callers can append query parameters directly.
     */
    public static  String TIME_REPORT_PATH = "/track/sdk/client/online?";



    /***
     * 设置不同的接入环境
     *
     * @param type 接入环境类型
     */
    public static void setSdkServerType(String type) {
        // The checks run in order and the debug branch comes last, so it overrides any earlier
        // host, then rewrites SDKSERVERTYPE to TYPE_CMGE and changes LOGTAG; types with no branch,
        // such as TYPE_OVERSEA, leave HOST and HOST_B as they were.
        SDKSERVERTYPE = type;
        if (SDKSERVERTYPE.equals(TYPE_NOVERSEA)) {
            HOST = "https://hwtrack.sdkvendor.example";
            HOST_B = "https://hwtrack.sdkvendor.example";
        }
         if (SDKSERVERTYPE.equals(TYPE_CMGE) || SDKSERVERTYPE.equals(TYPE_U8)) {
            HOST = "https://sdklog.sdkvendor.example";
            HOST_B = "https://sdklog.sdkvendor.example";
        }
        if (type.equals(TYPE_DEBUG)) {
            //调试服
            HOST = "https://logtest.sdkvendor.example";
            HOST_B = "https://logtest.sdkvendor.example";
            SDKSERVERTYPE = TYPE_CMGE;
            LOGTAG = "vendor_sdk";
        }

    }

    /**
     * 获取点标接口路径
     *
     * @return
     */
    public static String getPointPath() {
        // Built from POINT_PATH_NEW, not POINT_PATH.
        return HOST + POINT_PATH_NEW;
    }

    /**
     * 通道统计接口
     *
     * @return
     */
    public static String getDeviceIDPath() {
        return HOST + DEVICEID_PATH;
    }
    /**
     * 在线时长统计接口
     *
     * @return
     */
    public static String getTimeReportPath() {
        return HOST + TIME_REPORT_PATH;
    }
}
