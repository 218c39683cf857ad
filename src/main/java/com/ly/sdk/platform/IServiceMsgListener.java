package com.ly.sdk.platform;

/**
 * Passed to IUser.queryServiceMessage; its members belong to the channel plugin.
 */
public interface IServiceMsgListener {
}
