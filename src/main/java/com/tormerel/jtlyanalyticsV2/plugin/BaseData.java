/*
 * Takes a snapshot of app, SDK and device identifiers when constructed and serializes it as the
 * section named behaviorPublic with data type "1". The constructor reads each value once from
 * SDKInfoCache, AssetsUtil, Point, Config and the package manager. buildJson later writes them
 * into a fresh object: core fields always, optional identifiers only when non-empty.
 * buildJsonForThinkData writes a smaller subset into an object the caller supplies. parseJson does
 * nothing, so data only flows outward.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.jtlyanalyticsV2.utils.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseData implements JsonParseInterface {

    /**
     * uploadTime=上传日志时间 channelSortId=渠道分层id subpackageId=独立包ID
     * idfa=移动设备标识符(iOS) idfv=开发者账号标识(iOS) caid1/caid2=中国广告协会互联网广告标识
     * caidVersion=caid1,caid2版本
     * imei=imei码 oaid=oaid码 android_id=android_id码 imsi=imsi码
     * channelId=游戏渠道号 deviceId=设备id uuid=uuid adid=谷歌adid
     * appInstanceId=谷歌appInstanceId appsflyerId=appsflyerId
     * sdkPackageType=SDK包类型 sdkServerType=SDK服务类型 sdkUiType=SDK界面类型 sdkVersion=SDK版本号
     * sdkBuild=SDK编号 appVersion=应用版本号 appBuild=应用编号
     * osVersion=操作系统版本号(例如：Android_5.1) platformType=平台 userAgent=UserAgent
     * deviceModel=设备型号 applicationId=应用包名
     */
    private final String _BasicData_Jason_Name = "behaviorPublic";

    @SuppressLint("HardwareIds")
    public BaseData(Context context) {
        // The upload time is fixed at construction, in the pattern yyyy-MM-dd HH:mm:ss with a
        // 24-hour clock, the default locale and the default time zone. Building the JSON later
        // does not refresh it.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        uploadTime = dt.format(new Date());
        channelSortId = AssetsUtil.getChannelSortId(context); // 渠道分层id
        applicationId = context.getPackageName(); //应用包名
        // A null or empty package name is stored as an empty string, so the applicationId key is
        // still written.
        if(TextUtils.isEmpty(applicationId)){
            applicationId="";
        }

        // subpackageId is filled only when the server type is U8 (case-insensitive); otherwise it
        // stays null and buildJson leaves the key out.
        if (Config.SDKSERVERTYPE.equalsIgnoreCase("U8")) {
            subpackageId = AssetsUtil.getProjectId(context); // 独立包ID
        }
        imei = SDKInfoCache.getInstance().getCurrentImei(context);//IMEI
        oaid = SDKInfoCache.getInstance().getOaid(context); //oaid码
        androidid = SDKInfoCache.getInstance().getAndroidId(context); // android_id码
        imsi = SDKInfoCache.getInstance().getIMSI(context); // imsi码
        channelId = AssetsUtil.getChannelId(context); //游戏渠道号
        // deviceId and uuid are both read from getLocalUUID.
        deviceId = SDKInfoCache.getInstance().getLocalUUID(context); //设备id
        uuid = SDKInfoCache.getInstance().getLocalUUID(context);
        adid = Point.getGoogleADID(context);//谷歌id
        appInstanceId = Point.getGoogleAppInstanceId(context); //谷歌appinstanceid
        appsflyerId = Point.getAFId(context); //appsflyerId
        sdkVersion = SDKInfoCache.getInstance().sdkVersion; //SDK版本号
        osVersion = "Android_" + Build.VERSION.RELEASE; //系统版本
        sdkBuild = SDKInfoCache.getInstance().SDK_BUILD_VERSION; //SDK编号

        // Package info is fetched twice: once for the version name and once for the integer
        // version code, which is turned into a string.
        appVersion = getPackageInfo(context, applicationId).versionName; // 版本名称
        appBuild = String.valueOf(getPackageInfo(context, applicationId).versionCode); // 版本号

        deviceModel = SDKInfoCache.getInstance().getPhoneMod(context); // 设备型号
        // An empty model from the cache falls back to Build.MODEL. A null from the cache skips
        // that fallback, and the next check turns it into an empty string, as it does a null
        // Build.MODEL.
        if ("".equals(deviceModel)) {
            deviceModel = android.os.Build.MODEL;
        }
        if(deviceModel==null||"".equals(deviceModel)){
            deviceModel="";
        }

        userAgent = SDKInfoCache.getInstance().getWebViewUA(context); // UserAgent
    }

    /**
     * Queries the package with no extra flags and returns null when the package name is not found.
     */
    private PackageInfo getPackageInfo(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo pi = null; // 返回包含在包中的整体信息(AndroidManifest.xml)。
        try {
            pi = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return pi;
        }
        return pi;
    }

    private String uploadTime; // 上传时间
    private String channelSortId; // 渠道分层id
    private String applicationId; // 应用包名
    private String subpackageId; // 独立包ID
    private String idfa; // 移动设备标识符(iOS)
    private String idfv; // iOS 开发者账号标识
    private String caid1;
    private String caid2;
    private String caidVersion; // caid1,caid2版本
    private String imei; // imei码
    private String oaid; // oaid码
    private String androidid; // androidid码
    private String imsi;
    private String channelId; // 游戏渠道号
    private String deviceId; // 设备id
    private String uuid; // uuid
    private String adid; // googleid
    private String appInstanceId; // appInstanceId
    private String appsflyerId; // appsflyerId
    /**
     * The three SDK type fields get fixed values at declaration; sdkServerType copies
     * Config.SDKSERVERTYPE when the object is created.
     */
    private String sdkPackageType = "STANDARD";
    private String sdkServerType = Config.SDKSERVERTYPE;// sdk类型
    private String sdkUiType = "API(无UI风格)";
    private String sdkVersion; // SDK版本号
    private String sdkBuild; // SDK编号
    private String appVersion; // 应用版本号
    private String appBuild; // 应用编号
    private String osVersion; // 操作系统版本号
    private String platformType; // Android还是IOS
    private String userAgent; // UserAgent
    private String deviceModel; // 设备型号
    private String dataType; // dataType

    @Override
    public JSONObject buildJson() {
        // Builds a new object on each call. The first group of keys is always put, but org.json
        // removes a key whose value is null, so a null imsi, for example, simply does not appear.
        // The later keys are added only when non-empty. platformType is written as the literal
        // Android.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("uploadTime", uploadTime);
            jsonObject.put("applicationId", applicationId);
            // The field androidid is published under the key android_id.
            jsonObject.put("android_id", androidid);
            jsonObject.put("imsi",imsi);
            jsonObject.put("sdkPackageType", sdkPackageType);
            jsonObject.put("sdkUiType", sdkUiType);
            jsonObject.put("sdkServerType", sdkServerType);
            jsonObject.put("sdkVersion", sdkVersion);
            jsonObject.put("sdkBuild", sdkBuild);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("appBuild", appBuild);
            jsonObject.put("osVersion", osVersion);
            jsonObject.put("platformType", "Android");
            jsonObject.put("userAgent", userAgent);
            jsonObject.put("deviceModel", deviceModel);
            if (!TextUtils.isEmpty(channelSortId))
                jsonObject.put("channelSortId", channelSortId);
            if (!TextUtils.isEmpty(subpackageId))
                jsonObject.put("subpackageId", subpackageId);
            if (!TextUtils.isEmpty(idfa))
                jsonObject.put("idfa", idfa);
            if (!TextUtils.isEmpty(idfv))
                jsonObject.put("idfv", idfv);
            if (!TextUtils.isEmpty(caid1))
                jsonObject.put("caid1", caid1);
            if (!TextUtils.isEmpty(caid2))
                jsonObject.put("caid2", caid2);
            if (!TextUtils.isEmpty(caidVersion))
                jsonObject.put("caidVersion", caidVersion);

            if (!TextUtils.isEmpty(imei))
                jsonObject.put("imei", imei);

            if (!TextUtils.isEmpty(oaid))
                jsonObject.put("oaid", oaid);

            if (!TextUtils.isEmpty(channelId))
                jsonObject.put("channelId", channelId);

            if (!TextUtils.isEmpty(deviceId))
                jsonObject.put("deviceId", deviceId);
            if (!TextUtils.isEmpty(uuid))
                jsonObject.put("uuid", uuid);

            if (!TextUtils.isEmpty(adid))
                jsonObject.put("adid", adid);

            if (!TextUtils.isEmpty(appInstanceId))
                jsonObject.put("appInstanceId", appInstanceId);

            if (!TextUtils.isEmpty(appsflyerId))
                jsonObject.put("appsflyerId", appsflyerId);

        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the whole result is discarded and null is returned, so callers must
            // handle null.
            return null;
        }

        return jsonObject;
    }
    /**
     * Adds a subset of the fields to the caller's object and returns that same object, overwriting
     * any keys with the same names. It leaves out the upload time, the build numbers, the user
     * agent, the SDK type fields, channelId, uuid, adid, appInstanceId and appsflyerId. On a JSON
     * error it returns null, but keys written before the error stay in the caller's object.
     */
    public JSONObject buildJsonForThinkData(JSONObject jsonObject) {
        try {
            jsonObject.put("applicationId", applicationId);
            jsonObject.put("android_id", androidid);
            jsonObject.put("imsi",imsi);
            jsonObject.put("sdkVersion", sdkVersion);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("osVersion", osVersion);
            jsonObject.put("platformType", "Android");
            jsonObject.put("deviceModel", deviceModel);
            if (!TextUtils.isEmpty(channelSortId))
                jsonObject.put("channelSortId", channelSortId);
            if (!TextUtils.isEmpty(subpackageId))
                jsonObject.put("subpackageId", subpackageId);
            if (!TextUtils.isEmpty(idfa))
                jsonObject.put("idfa", idfa);
            if (!TextUtils.isEmpty(idfv))
                jsonObject.put("idfv", idfv);
            if (!TextUtils.isEmpty(imei))
                jsonObject.put("imei", imei);
            if (!TextUtils.isEmpty(oaid))
                jsonObject.put("oaid", oaid);
            if (!TextUtils.isEmpty(deviceId))
                jsonObject.put("deviceId", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject;
    }
    /**
     * Parsing leaves the object unchanged.
     */
    @Override
    public void parseJson(JSONObject jsonObject) {

    }

    @Override
    public String getShortName() {
        return _BasicData_Jason_Name;
    }

    @Override
    public String getDataType() {
        // A fixed type code, "1" here, where CrashLogInfoData uses "3" and DistributionParams
        // returns null.
        return "1";
    }

    @Override
    public String toString() {
        // Lists every field, device identifiers included, and renders unset values as the text
        // null. This differs from buildJson, which leaves such keys out.
        return "BaseData{" +
                "_BasicData_Jason_Name='" + _BasicData_Jason_Name + '\'' +
                ", uploadTime='" + uploadTime + '\'' +
                ", channelSortId='" + channelSortId + '\'' +
                ", applicationId='" + applicationId + '\'' +
                ", subpackageId='" + subpackageId + '\'' +
                ", idfa='" + idfa + '\'' +
                ", idfv='" + idfv + '\'' +
                ", caid1='" + caid1 + '\'' +
                ", caid2='" + caid2 + '\'' +
                ", caidVersion='" + caidVersion + '\'' +
                ", imei='" + imei + '\'' +
                 ", oaid='" + oaid + '\'' +
                ", androidid='" + androidid + '\'' +
                ", imsi='" + imsi + '\'' +
                ", channelId='" + channelId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", adid='" + adid + '\'' +
                ", appInstanceId='" + appInstanceId + '\'' +
                ", appsflyerId='" + appsflyerId + '\'' +
                ", sdkPackageType='" + sdkPackageType + '\'' +
                ", sdkServerType='" + sdkServerType + '\'' +
                ", sdkUiType='" + sdkUiType + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", sdkBuild='" + sdkBuild + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appBuild='" + appBuild + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", platformType='" + platformType + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", dataType='" + dataType + '\'' +

                '}';
    }

}
