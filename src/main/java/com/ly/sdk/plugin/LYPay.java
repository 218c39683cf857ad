/*
 * Singleton facade around one IPay. init asks PluginFactory for type 2 and falls back to
 * SimpleDefaultPay, so payPlugin is set after init. Before init, isSupport answers false and pay
 * does nothing.
 */
package com.ly.sdk.plugin;

import com.ly.sdk.IPay;
import com.ly.sdk.PayParams;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.impl.SimpleDefaultPay;

/**
 * Facade over the channel pay plugin. Calls made before init are ignored.
 */
public class LYPay {
    private IPay payPlugin;
    private static LYPay instance;

    private LYPay() {
    }

    public static LYPay getInstance() {
        if (instance == null) {
            instance = new LYPay();
        }
        return instance;
    }

    public void init() {
        // If the configured class does not implement IPay, this cast throws ClassCastException.
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
        if (payPlugin == null) {
            payPlugin = new SimpleDefaultPay();
        }
    }

    public boolean isSupport(String method) {
        if (payPlugin == null) {
            return false;
        }
        return payPlugin.isSupportMethod(method);
    }

    public void pay(PayParams data) {
        if (payPlugin == null) {
            return;
        }
        payPlugin.pay(data);
    }
}
