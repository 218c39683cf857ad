/*
 * Declares the channel user plugin's operations, which cover login, account switching and logout,
 * sending extra user data, gift codes, real-name and anti-addiction queries, web pages, privacy
 * settings and the referrer. isSupportMethod takes a method name as a string, so a caller can ask
 * about any operation by name.
 */
package com.ly.sdk;

import android.app.Activity;

import com.ly.sdk.platform.ICloseCallback;
import com.ly.sdk.platform.IServiceMsgListener;
import com.ly.sdk.protocol.IPrivacySettingListener;

/**
 * Channel user plugin (type 1).
 */
public interface IUser {
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String customData);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData extraData);

    void exit();

    void postGiftCode(String code);

    void realNameRegister();

    void queryAntiAddiction();

    void queryServiceMessage(IServiceMsgListener listener);

    void showWebViewWithUrl(Activity activity, String url, ICloseCallback callback);

    int supportGameLimmitType();

    void queryRealNameInfo();

    String getReferrer();

    void showServicer();

    void showPrivacySetting(IPrivacySettingListener listener);

    String getOAIDParams();
}
