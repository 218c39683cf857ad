package com.ly.sdk.impl;

import android.app.Activity;
import android.widget.Toast;

import com.ly.sdk.IUser;
import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.platform.ICloseCallback;
import com.ly.sdk.platform.IServiceMsgListener;
import com.ly.sdk.protocol.IPrivacySettingListener;

/**
 * 简单默认实现
 * 用户接口
 */
public class SimpleDefaultUser implements IUser {

    /**
     * 告知框架，是否支持该功能，默认全部支持
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        // Because this answers true, the framework routes every method here, where each call only
        // shows a toast.
        return true;
    }

    private void tip(String msg) {
        // The toast uses the context held by LYSDK, and must be shown from a thread with a Looper,
        // normally the UI thread.
        Toast.makeText(LYSDK.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void login() {
        tip("调用[登录接口]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void loginCustom(String customData) {
        tip("调用[登录接口]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void switchLogin() {
        tip("调用[切换帐号接口]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void showAccountCenter() {
        tip("调用[个人中心接口]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void logout() {
        tip("调用[登出接口]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        tip("调用[提交扩展数据]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void exit() {
        tip("调用[退出接口]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void postGiftCode(String code) {
        tip("调用[上传礼包兑换码]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void realNameRegister() {
        tip("调用[实名认证接口]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void queryAntiAddiction() {
        tip("调用[查询防沉迷接口]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void queryServiceMessage(IServiceMsgListener listener) {
        // The listener is not called.
        tip("调用[客服消息接口]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void showWebViewWithUrl(Activity activity, String url, ICloseCallback callback) {
        // The URL is not opened, and the callback is not called.
        tip("调用[网页接口]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    /**
     * 默认实现不处理防沉迷
     */
    @Override
    public int supportGameLimmitType() {
        return 0;
    }

    @Override
    public void queryRealNameInfo() {
        tip("调用[查询实名信息接口]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public String getReferrer() {
        // There is no referrer, so null is returned.
        return null;
    }

    @Override
    public void showServicer() {
        tip("调用[客服接口]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void showPrivacySetting(IPrivacySettingListener listener) {
        tip("调用[隐私设置接口]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public String getOAIDParams() {
        // LYPlatform.getOAIDParams passes this null straight on to the game.
        return null;
    }
}
