/*
 * Plain static slots with no logic; every field starts null until some other code assigns it.
 */
package com.ly.sdk.rating;

/**
 * 服务器下发的防沉迷提示文案(可含HTML);为空时界面使用默认字符串资源
 */
public class LYRatingText {
    public static String touristLoginTip;
    public static String touristAddictLimitActiveTip;
    public static String touristAddictLimitPassiveTip;
    public static String touristPreAddictActiveTip;
    public static String touristPreAddictPassiveTip;
    public static String juvenilesSecondsAddictLimitTip;
    public static String juvenilesClockAddictLimitTip;
}
