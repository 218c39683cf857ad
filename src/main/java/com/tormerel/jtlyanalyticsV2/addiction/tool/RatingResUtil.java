package com.tormerel.jtlyanalyticsV2.addiction.tool;

import com.ly.sdk.rating.realname.ResUtil;

/**
 * 防沉迷界面的按名称资源查找,与ResUtil是同一个查找
 */
public class RatingResUtil extends ResUtil {
}
