/*
 * SDK version strings that LYReport copies into each report's client block.
 */
package com.ly.sdk.utils;

public class SdkInfo {
    //SDK版本号
    public static String sdkVersion = "1.2.0";
    //SDK编译版本号
    public static String SDK_BUILD_VERSION = "";
}
