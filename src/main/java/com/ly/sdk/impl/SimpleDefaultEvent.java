/*
 * Placeholder event plugin: addEventPlugin does nothing, and isSupportMethod answers true for
 * every name.
 */
package com.ly.sdk.impl;

import com.ly.sdk.IEvent;

/**
 * 简单默认实现
 * 事件接口：默认无事件插件
 */
public class SimpleDefaultEvent implements IEvent {

    @Override
    public void addEventPlugin() {
    }

    /**
     * 告知框架，是否支持该功能，默认全部支持
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
