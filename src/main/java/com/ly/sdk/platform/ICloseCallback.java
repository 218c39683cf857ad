package com.ly.sdk.platform;

/**
 * Passed to IUser.showWebViewWithUrl; its members belong to the channel plugin.
 */
public interface ICloseCallback {
}
