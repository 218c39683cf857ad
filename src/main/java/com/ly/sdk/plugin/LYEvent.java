/*
 * Wraps the event plugin from PluginFactory behind one lazily created instance, using
 * SimpleDefaultEvent when the factory returns none. init registers the plugin and then starts
 * StatisticsTools with the activity's application.
 */
package com.ly.sdk.plugin;

import android.app.Activity;

import com.ly.sdk.IEvent;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.eventlog.StatisticsTools;
import com.ly.sdk.impl.SimpleDefaultEvent;

/**
 * @Desc: LYSDK所有渠道所有事件类型 如自定义事件、关卡事件、激活事件等等
 */
public class LYEvent {

    private IEvent eventPlugin;

    private static LYEvent instance;

    private LYEvent() {
    }

    public void init(Activity act){
        eventPlugin = (IEvent) PluginFactory.getInstance().initPlugin(10);
        if (eventPlugin == null) {
            eventPlugin = new SimpleDefaultEvent();
        }
        // Runs on the fallback too, so after init eventPlugin is never null.
        eventPlugin.addEventPlugin();
        //统计插件需要提供一个init、start方法初始化
        StatisticsTools.init(act.getApplication());
        StatisticsTools.start();
    }

    public static LYEvent getInstance() {
        if (instance == null) {
            instance = new LYEvent();
        }
        return instance;
    }

    public boolean isSupport(String method) {
        // Only reachable before init, since init always assigns a plugin.
        if (eventPlugin == null) {
            return false;
        }
        return eventPlugin.isSupportMethod(method);
    }

}
