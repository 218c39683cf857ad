package com.ly.sdk.protocol;

/**
 * Passed to IUser.showPrivacySetting; its members belong to the channel plugin.
 */
public interface IPrivacySettingListener {
}
