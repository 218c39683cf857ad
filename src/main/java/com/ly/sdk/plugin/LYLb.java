/*
 * Forwards update, privacy and loading calls to a plugin from PluginFactory through one lazily
 * created instance. Unlike the sibling wrappers it has no fallback plugin. If init has not run or
 * the factory returned null, every call returns without doing anything.
 */
package com.ly.sdk.plugin;

import android.content.Context;
import android.util.Log;

import com.ly.sdk.ILb;
import com.ly.sdk.base.PluginFactory;

public class LYLb {

    private ILb lbPlugin;
    private static LYLb instance;
    private LYLb() {
    }
    public static LYLb getInstance() {
        if (instance == null) {
            instance = new LYLb();
        }
        return instance;
    }


    public void init(){
        // No null check here; the log line is written whether or not a plugin was found.
        lbPlugin = (ILb) PluginFactory.getInstance().initPlugin(11);
        Log.i("LYSDK", "init lebian");
    }



    /**
     * 乐变版本更新
     */
    public void queryUpdate(){
        if (lbPlugin == null) {
            return;
        }
        lbPlugin.queryUpdate();
    }

    /**
     * 调端设置隐私保护已选中
     */
    public void setPrivacyChecked(){
        if (lbPlugin == null) {
            return;
        }
        lbPlugin.setPrivacyChecked();
    }

    public void lbTwiceLoad(Context context){
        if (lbPlugin == null) {
            return;
        }
        lbPlugin.lbTwiceLoad(context);
    }
    public void lbSetResExtracting(Context context,boolean mIsResExtracting){
        if (lbPlugin == null) {
            return;
        }
        lbPlugin.lbSetResExtracting(context,mIsResExtracting);
    }
}
