/*
 * Placeholder payment implementation: it reports support for every method and answers a pay
 * request only by showing a long toast, without reading the given PayParams.
 */
package com.ly.sdk.impl;

import android.widget.Toast;

import com.ly.sdk.IPay;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;

/**
 * 简单默认实现
 * 支付接口
 */
public class SimpleDefaultPay implements IPay {

    /**
     * 告知框架，是否支持该功能，默认全部支持
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        // methodName is ignored, so the framework treats each method as available.
        return true;
    }

    /**
     * 仅以提示框告知支付接口调用成功
     *
     * @param data 商品信息
     */
    @Override
    public void pay(PayParams data) {
        String msg = "调用[支付接口]接口成功，PayParams中的参数，除了extension，其他的请都赋值，最后还需要经过打包工具来打出最终的渠道包";
        Toast.makeText(LYSDK.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
