/*
 * Routes customer-service requests to a plugin from PluginFactory behind one lazily created
 * instance, substituting SimpleDefaultServicer when the factory returns none. Each public call
 * first passes through isPluginInited. Before init, calls log an error and do nothing, and
 * supportServicer reports false.
 */
package com.ly.sdk.plugin;

import android.util.Log;

import com.ly.sdk.IServicer;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.impl.SimpleDefaultServicer;

public class LYServicer {

    private IServicer servicerPlugin;

    private static LYServicer instance;
    private LYServicer() {
    }
    public static LYServicer getInstance() {
        if (instance == null) {
            instance = new LYServicer();
        }
        return instance;
    }
    public void init(){
        servicerPlugin= (IServicer) PluginFactory.getInstance().initPlugin(8);
        if (servicerPlugin == null) {
            servicerPlugin = new SimpleDefaultServicer();
        }
        // Logs the concrete class, so the log shows whether the factory plugin or the default one
        // was chosen.
        Log.i("LYSDK", "init Servicer"+servicerPlugin.getClass());
    }
    /**
     * 渠道是否提供客服相关功能
     */
    public boolean supportServicer(){
        if (isPluginInited()) {
            return servicerPlugin.supportServicer();
        }
        return false;
    }

    /**
     * 进入客服界面
     */
    public void showServicer(UserExtraData userdata){
        if (isPluginInited()) {
            servicerPlugin.showServicer(userdata);
        }
    }
    /**
     * 显示客服悬浮窗
     */
    public void showServicerFloat(UserExtraData userdata){
        if (isPluginInited()) {
            servicerPlugin.showServicerFloat(userdata);
        }
    }


    /**
     * Shared guard for every public call. After init it always passes, because init replaces a
     * null plugin with the default one.
     */
    private boolean isPluginInited() {
        if (servicerPlugin == null) {
            Log.e("LYSDK", "The Servicer plugin is not inited or inited failed.");
            return false;
        }
        return true;
    }

    public void hideServiceFloat(){
        if (isPluginInited()) {
            servicerPlugin.hidekffloat();
        }
    }
}
