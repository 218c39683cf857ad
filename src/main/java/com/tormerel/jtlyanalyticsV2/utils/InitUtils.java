/*
 * Collects device and install details for tracking: identifiers, the network name, the WebView
 * user agent, a model string checked against emulator signs, a session id and channel ids.
 * Identifier getters return an empty string rather than null when permission is missing or the
 * lookup fails. The channel getters read SharedPreferences first. When the stored value is empty
 * they load an assets properties file into the shared static map and write its value back, so
 * later calls read the stored copy.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.UUID;

public class InitUtils {
    private static String sessionId;
    public static Map<String, String> map;
    public static final String SP_PARAMS_FILE = "SP_PARAMS_FILE";
    public static final String SP_PARAMS_SESSION = "SP_PARAMS_SESSION";
    public static final String SP_PARAMS_CHANNELID = "SP_PARAMS_CHANNELID";
    public static final String SP_PARAMS_CHANNELSORTID = "SP_PARAMS_CHANNELSORTID";


    /**
     * 检查权限
     *
     * @param context 上下文
     * @param permission 字符串权限
     * @return true 已有权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean checkPermission(Context context, String permission) {
        // ContextWrapper.checkSelfPermission exists only from API 23, hence RequiresApi; the
        // getters below suppress that lint check instead.
        return new ContextWrapper(context).checkSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取imei
     *
     * @return imei
     */
    @SuppressLint("NewApi")
    public static String getCurrentImei(Context context) {
        String imei = "";
        // Without READ_PHONE_STATE the lookup is skipped and an empty string is returned.
        if (!checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return imei;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so both a null id and a thrown exception end as an empty string.
            if (TextUtils.isEmpty(imei)) {
                imei = "";
            }
        }
        return imei;
    }

    /**
     * 获取Imsi
     * @return imsi
     */
    @SuppressLint("NewApi")
    public static String getCurrentImsi(Context context) {
        String imsi = "";
        if (!checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return imsi;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Same normalisation to an empty string as the IMEI getter.
            if (TextUtils.isEmpty(imsi)) {
                imsi = "";
            }
        }
        return imsi;
    }

    /**
     * AndriodId获取
     *
     * @return id
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.d( e);
            e.printStackTrace();
        } finally {
            if (TextUtils.isEmpty(androidId)) {
                androidId = "";
            }
        }
        return androidId;
    }


    /**
     * 取webview ua
     */
    public static String getWebViewUA(Context ctx) {
        // Returns an empty string until setWebViewUA has stored a value under the same preferences
        // file and key.
        SharedPreferences sp = ctx.getSharedPreferences("ndq", Context.MODE_PRIVATE);
        return sp.getString("webview_ua", "");
    }

    /**
     * 设置webview ua
     * @param ctx 环境信息
     */
    public static void setWebViewUA(Context ctx) {
        String webview_ua;
        // From API 17 the default agent is read without building a view; older releases construct
        // a WebView, which must happen on a thread that is allowed to create views.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webview_ua = WebSettings.getDefaultUserAgent(ctx);
        } else {
            WebView webView = new WebView(ctx);
            WebSettings webSettings = webView.getSettings();
            webview_ua = webSettings.getUserAgentString();
        }
        SharedPreferences sp = ctx.getSharedPreferences("ndq", Context.MODE_PRIVATE);
        // commit writes synchronously, so getWebViewUA sees the value as soon as this returns.
        sp.edit().putString("webview_ua", webview_ua).commit();
    }


    public static String getNetworkTypeName(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Returns null, not an empty string, when there is no active network.
        if (info == null) {
            return null;
        }
        String extraInfo = info.getExtraInfo();
        // Extra info is preferred over the type name when present; double quotes are stripped, so
        // a quoted name comes back bare.
        if (extraInfo != null && extraInfo.length() > 0) {
            return extraInfo.replace("\"", "");
        }
        return info.getTypeName().replace("\"", "");
    }


    /**
     * Returns Build.MODEL unless a check matches, in which case a fixed label is returned. The
     * checks run in order: a property name in getprop output, a package data directory, a
     * substring of the model, a directory on shared storage, a substring of the brand, then two
     * more system paths. Each check has its own try block, so an error in one still lets the later
     * ones run.
     */
    public static String getPhoneMod(Context context) {
        String model = android.os.Build.MODEL;
        Log.i("__MY_LOG__","model:" + model);

        String device = android.os.Build.DEVICE;
        Log.i("__MY_LOG__","divice:" + device);

        String brand = android.os.Build.BRAND;
        Log.i("__MY_LOG__","brand:" + brand);

        /*
        ** 通过 getprop 中的 init.svc.noxd 属性判定模拟器
        */
        Process proc = null;
        try {
            // The output is read line by line; returning from inside the loop still runs finally,
            // which destroys the process.
            proc = Runtime.getRuntime().exec("getprop all");
            InputStream is = proc.getInputStream();
            StringBuffer sbstr = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = reader.readLine()) != null){
                if ( line.contains("init.svc.noxd") == true ) {
                    Log.i("__MY_LOG__","find init.svc.noxd !!");

                    return "Hackeroid on Windows";
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally {
            if (proc != null) {
                proc.destroy();
            }
        }

        /*
        ** 根据文件是否存在判定
        */
        try {
            String path = "/data/data/com.microvirt.installer";
            File fileTest = new File(path);
            if ( fileTest.exists() ){
                Log.i("__MY_LOG__","microvirt file.exists !!");
                return "Hackeroid on Windows";
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        /*
        ** 型号中包含 Droid 判定
        */
        try {
            // Case-sensitive substring match on the model string.
            if (model.contains("Droid")) {
                return "Hackeroid on Windows";
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        /*
        ** 根据 InputMapper 目录判定
        */
        try {
            String path = "/sdcard/windows/InputMapper";
            File fileTest = new File(path);
            if ( fileTest.exists() ){
                Log.i("__MY_LOG__","InputMapper file.exists !!");
                return "Hackeroid on Windows";
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (brand.contains("tencent")) {
                return "Hackeroid on Windows";
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        try {
            String path = "/system/etc/mumu-configs";
            File fileTest = new File(path);
            if ( fileTest.exists() ) {
                Log.i("__MY_LOG__","mumu-configs file.exists !!");
                return "Hackeroid on Windows";
            }
            path = "/data/mumu_store_apps";
            fileTest = new File(path);
            if ( fileTest.exists() ){
                Log.i("__MY_LOG__","mumu_store_apps file.exists !!");
                return "Hackeroid on Windows";
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when no check matched.
        return model;
    }

    /**
     * 获取sessionid
     * @param context
     * @return
     */
    public static String getSessionId(Context context) {
        // The id is generated once per process and kept in memory only; context is unused, and a
        // restart yields a new UUID.
        if (!TextUtils.isEmpty(sessionId)) {
            return sessionId;
        }
        sessionId = UUID.randomUUID().toString();
        return sessionId;
    }

    /**
     * sp中读取渠道id
     * @param context
     * @return
     */
    public static String getChannelSortId(Context context) {
        if(context == null) {
            return null;
        }
        // A missing key reads as an empty string, which triggers the fallback below.
        String channelSortId = context.getSharedPreferences(SP_PARAMS_FILE, Context.MODE_PRIVATE).getString(SP_PARAMS_CHANNELSORTID, "");
        // The properties file is loaded once and shared with getChannelId through the static map.
        if(map == null) {
            map = AssetsUtils.getAssetPropConfig(context,"ly_developer_config.properties");
        }
        if (TextUtils.isEmpty(channelSortId)){
            // apply writes in the background, and the asset value is returned directly rather than
            // read back. Example: an empty preference with channelSortId=7 in the file stores and
            // returns 7.
            context.getSharedPreferences(SP_PARAMS_FILE, Context.MODE_PRIVATE).edit().putString(SP_PARAMS_CHANNELSORTID, map.get("channelSortId")).apply();
            return  map.get("channelSortId");
        }
        return channelSortId;
    }

    /**
     * sp中读取渠道包名
     * @param context
     * @return
     */
    public static String getChannelId(Context context) {
        if(context == null) {
            return null;
        }
        String channelId = context.getSharedPreferences(SP_PARAMS_FILE, Context.MODE_PRIVATE).getString(SP_PARAMS_CHANNELID, "");
        if(map == null) {
            map = AssetsUtils.getAssetPropConfig(context,"ly_developer_config.properties");
        }
        if (TextUtils.isEmpty(channelId)){
            // Same fallback as getChannelSortId, but reading the LY_Channel property.
            context.getSharedPreferences(SP_PARAMS_FILE, Context.MODE_PRIVATE).edit().putString(SP_PARAMS_CHANNELID, map.get("LY_Channel")).apply();
            return  map.get("LY_Channel");
        }
        return channelId;
    }
}
