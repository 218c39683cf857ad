/*
 * Holds one crash report: user id, log text, extra text and the creation time in milliseconds. It
 * serializes under the name data with type "3".
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashLogInfoData implements JsonParseInterface {

    /**
     * userId=用户ID
     * crashLogInfo=崩溃文本日志
     * ext=扩展字段
     * operateTime=操作时间
     */
    public static final String _CrashLogInfoData_Jason_Name = "data";

    private String userId = "0";
    private String crashLogInfo = "";
    private String ext = "";
    private long operateTime;

    /**
     * All three strings replace the defaults, so a null or empty userId drops the key instead of
     * sending "0". operateTime is the epoch-millisecond time of construction.
     */
    public CrashLogInfoData(String userIdP, String crashLogInfo, String extP) {
        userId = userIdP;
        this.crashLogInfo = crashLogInfo;
        ext = extP;
        operateTime = System.currentTimeMillis();
    }

    @Override
    public JSONObject buildJson() {
        // String fields are written only when non-empty, and operateTime is always written; a JSON
        // error returns null.
        try {
            JSONObject jsonObject = new JSONObject();
            putIfNotEmpty(jsonObject,"userId",userId);
            putIfNotEmpty(jsonObject,"crashLogInfo",crashLogInfo);
            putIfNotEmpty(jsonObject,"ext",ext);
            jsonObject.put("operateTime",operateTime);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    private void putIfNotEmpty(JSONObject jsonObject,String key,String value)throws JSONException{
        if(!TextUtils.isEmpty(value)){
            jsonObject.put(key,value);
        }
    }

    /**
     * Parsing leaves the object unchanged.
     */
    @Override
    public void parseJson(JSONObject jsonObject) {

    }

    @Override
    public String getShortName() {
        return _CrashLogInfoData_Jason_Name;
    }

    @Override
    public String getDataType() {
        return "3";
    }

    @Override
    public String toString() {
        return "CrashLogInfoData{" +
                "userId='" + userId + '\'' +
                ", crashLogInfo='" + crashLogInfo + '\'' +
                ", ext='" + ext + '\'' +
                ", operateTime='" + operateTime + '\'' +
                '}';
    }
}
