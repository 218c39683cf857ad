/*
 * Keeps one lazily created instance that loads an OAID plugin from PluginFactory and hands out
 * OAID parameters as a JSON string. init must run first. It stores the plugin and initialises it
 * with the context only when the factory returned one. Until then, or when no plugin was found,
 * getOAIDJsonParams yields null.
 */
package com.ly.sdk.plugin;

import android.content.Context;
import android.util.Log;

import com.ly.sdk.IOAID;
import com.ly.sdk.LYSDK;
import com.ly.sdk.base.PluginFactory;

public class LYDefaultOaid {


    private static final String TAG = " LYDefaultOaid ";


    private static LYDefaultOaid  instance;


    private IOAID oaidPlugin;
    private LYDefaultOaid(){
    }

    public static LYDefaultOaid getInstance(){
        if(instance==null)
            instance =new LYDefaultOaid();
        return instance;
    }

    public void init(Context context){
        oaidPlugin = (IOAID) PluginFactory.getInstance().initPlugin(9);
        if(oaidPlugin!=null){
            OAIDInit(context);
        }
    }

    private void OAIDInit(Context context) {
        oaidPlugin.oaidInit(context);
    }

    public String getOAIDJsonParams(){
        // Returns null without a plugin even when LYSDK already holds params, so LYSDK's value is
        // only reachable after init found a plugin.
        if(oaidPlugin ==null)
            return null;
        String json =null;
        // Prefer OAID params already set on LYSDK, otherwise ask the plugin
        if(LYSDK.getInstance().getOaidJsonParams()!=null && !LYSDK.getInstance().getOaidJsonParams().isEmpty()){
            json = LYSDK.getInstance().getOaidJsonParams();
        }else {
            json = oaidPlugin.getOaidParams();
        }
        Log.d(TAG," getOAIDJsonParams ========= "+json);
        return json;
    }
}
