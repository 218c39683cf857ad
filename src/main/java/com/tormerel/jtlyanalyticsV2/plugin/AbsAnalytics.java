/*
 * Base for analytics plugins. Subclasses report a support flag and an on flag, and isEnable
 * combines the two. Protected helpers read values from the application's manifest meta-data and
 * turn event parameter maps into a Bundle or a JSONObject, with every value converted to a string.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsAnalytics implements UpLoadInterface {
    public abstract boolean isSupport();

    public abstract boolean isTurnoff(Context context);

    public abstract String getAnalyticsPluginName(); //获取运营平台名称 用于平台判断

    protected abstract String getSimpleName();  //获取类名 用于日志输出

    //总开关判断 不支持与配置未开启  均不参与上报
    public boolean isEnable(Context context){
        // Logs stack frame 3 to show which caller asked; isSupport and isTurnoff are each
        // evaluated again for the return value.
        Log.i("egmc", Thread.currentThread().getStackTrace()[3] + "===>");
        Log.i("egmc", getSimpleName() + "  isSupport = " + isSupport());
        Log.i("egmc", "isTurnoff = " + isTurnoff(context));

        // A plugin counts as enabled only when both isSupport and isTurnoff return true.
        return isSupport()&&isTurnoff(context);
    }

    /**
     * 获取配置文件中的值
     * @param context 上下文
     * @param metaKey 配置文件中的名称
     *         <meta-data android:name="xxxx" android:value="xxxxx" ></>
     */
    private Object getMetaData(Context context, String metaKey) {
        try {
            // Meta-data is read from the package's own ApplicationInfo; a missing meta-data bundle
            // or a missing package both give null.
            ApplicationInfo applicationInfo = context.getApplicationContext().getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData == null) {
                return null;
            }
            return applicationInfo.metaData.get(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
        获取配置表中的标识
     * @param metaKey 配置文件中的key
     * @return boolean
     */
    protected boolean getConfigParamsEnable(Context context,String metaKey){
        Object value = getMetaData(context,metaKey);
        // Compares the string form case-insensitively, so "TRUE" or a boolean true give true,
        // while a missing key or any other value gives false.
        if (value != null && value.toString().equalsIgnoreCase("true"))
            return true;
        return false;
    }
    /**
        获取配置表中的参数
     * @param metaKey 配置文件中的key
     * @return String
     */
    protected String getParams(Context context, String metaKey) {
        // An empty or null key returns null without any lookup.
        if (TextUtils.isEmpty(metaKey))
            return null;
        Object value = getMetaData(context,metaKey);
        if (value != null) {
            return value.toString();
        }
        return null;
    }

    /**
        获取HashMap中的值
     * @param hashMap 需要解析的Map
     * @param paramsKey key
     * @return Object
     */
    protected Object getHashMapParams(HashMap hashMap, String paramsKey) {
        // An absent key and a key mapped to null both return null.
        if (hashMap.containsKey(paramsKey)) {
            return hashMap.get(paramsKey);
        }
        return null;
    }

    /**
     * 将自定义事件的参数值存入bundle中
     */
    protected Bundle getBundle(HashMap<String, Object> hashMap) {
        Bundle bundle = new Bundle();
        for (HashMap.Entry<String, Object> stringObjectEntry : hashMap.entrySet()) {
            // Each value is stored as a string via String.valueOf, so 3 becomes "3" and a null
            // value becomes "null".
            bundle.putString(stringObjectEntry.getKey(), String.valueOf(stringObjectEntry.getValue()));
        }
        return bundle;
    }

    protected JSONObject getJsonObject(HashMap<String, Object> hashMap) {
        JSONObject jsonObject = new JSONObject();
        for (HashMap.Entry<String, Object> stringObjectEntry : hashMap.entrySet()) {
            try {
                // A failed put is logged and only that entry is skipped; the remaining entries are
                // still added.
                jsonObject.put(stringObjectEntry.getKey(), String.valueOf(stringObjectEntry.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

}
