/*
 * Placeholder customer-service implementation: every method name is reported as supported, yet
 * supportServicer returns false, and each show or hide call only displays a long toast through the
 * shared tip helper.
 */
package com.ly.sdk.impl;

import android.widget.Toast;

import com.ly.sdk.IServicer;
import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;

/**
 * 简单默认实现
 * 客服接口
 */
public class SimpleDefaultServicer implements IServicer {

    /**
     * 告知框架，是否支持该功能，默认全部支持
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    /**
     * Shows msg as a long toast on the context returned by the LYSDK singleton.
     */
    private void tip(String msg) {
        Toast.makeText(LYSDK.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 默认实现不支持客服功能
     *
     * @return 是否支持客服
     */
    @Override
    public boolean supportServicer() {
        // Returns false even though isSupportMethod answers true for every name, so callers that
        // check only this flag see no customer service.
        return false;
    }

    /**
     * 展示客服
     *
     * @param userdata 用户信息
     */
    @Override
    public void showServicer(UserExtraData userdata) {
        String msg = "调用[展示客服]接口成功，还需要经过打包工具来打出最终包";
        tip(msg);
    }

    /**
     * 展示客服的浮窗
     *
     * @param userdata 用户信息
     */
    @Override
    public void showServicerFloat(UserExtraData userdata) {
        String msg = "调用[展示客服浮窗]接口成功，还需要经过打包工具来打出最终包";
        tip(msg);
    }

    /**
     * 隐藏客服的浮窗
     */
    @Override
    public void hidekffloat() {
        String msg = "调用[隐藏客服浮窗]接口成功，还需要经过打包工具来打出最终包";
        tip(msg);
    }
}
