/*
 * Maps each page type to a fixed int that travels in intents; 9 is unused, and getValue returns
 * this int, not the ordinal.
 */
package com.ly.sdk.rating.realname;

/**
 * BBSView / RealNameWebView 的页面类型
 */
public enum WebTypeEnum {
    BBS_VIEW_ID(1),
    WEIXIN_STORE_VIEW_ID(2),
    USER_CENTRY_VIEW_ID(3),
    REALNAME_VIEW_ID(4),
    SERVICE_VIEW_ID(5),
    GAME_ZONE_VIEW_ID(6),
    MESSAGE_VIEW_ID(7),
    NEW_VIEW_ID(8),
    CHARGE_REALNAME_VIEW_ID(10);

    private final int value;

    WebTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
