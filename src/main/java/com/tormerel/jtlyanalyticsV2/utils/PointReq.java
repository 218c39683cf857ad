/*
 * Builds analytics request JSON and hands it to PointGetDataImpl or to the PointDBHelper store.
 * requestII wraps one event beside a BaseData block under BaseData's short name, in a one-element
 * "dataList" array, then either posts it or stores it. doCache and doCaches replay stored rows
 * with isCache true, so a failed replay is not stored again, and they delete the rows only when
 * the reply's code is 200. requestDeviceId posts device identifiers and returns the "sbxx" field
 * of the reply's "data" object.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.plugin.BaseData;
import com.tormerel.jtlyanalyticsV2.plugin.JsonParseInterface;
import com.tormerel.jtlyanalyticsV2.plugin.SDKInfoCache;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointReq {
	private static PointReq instance;
	public static Context mContext;
	private PointReq(Context context) {
		mContext = context.getApplicationContext();
	}
	public synchronized static PointReq getInstance(Context context) {
		// The instance is rebuilt whenever the static mContext is null. The stored value is always
		// the application context.
		if (instance == null || PointReq.mContext == null)
			instance = new PointReq(context);
		return instance;
	}
	/**
	 * @param isSend true 直接上传 false 缓存到数据库
	 */
	public void requestII(JsonParseInterface data, boolean isSend) {
		try {
			Logger.d("doThirdPartyEvent2 = " +data);
			String request = createRequestJsonII(data);
			Logger.d("doThirdPartyEvent3");
			if(isSend){
				Logger.d("埋点上传上报数据 Request_Jason："+request);
				// When this post fails, doRequest stores the request itself, because isCache
				// defaults to false.
				String result = PointGetDataImpl.getInstance(mContext).doRequest(Config.getPointPath(), request);
				if(TextUtils.isEmpty(result)){
					Logger.d("埋点响应数据 Result_Jason：返回对象为 null");
				}
				Logger.d("埋点响应数据 Result_Jason："+result);
			}else{
				PointDBHelper.getDatabaseInstance(mContext).insertData(request);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取deviceid
	 */
	public String requestDeviceId() {
		try {
			String requestJson = createRequestJsonForDeviceId();
			String result = PointGetDataImpl.getInstance(mContext).doRequest(Config.getDeviceIDPath(), requestJson);
			// Gives null for an empty reply or a non-200 code. A missing "data" field makes
			// optString return an empty string, and new JSONObject on it throws, which also ends
			// in null.
			if(!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.optInt("code");
				if(200 == code) {
					String data = jsonObject.optString("data");
					JSONObject dataJson = new JSONObject(data);
					return dataJson.optString("sbxx");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	private String createRequestJsonII(JsonParseInterface data) throws JSONException {
		JSONObject datalistjson = new JSONObject();
		BaseData baseData = new BaseData(mContext);
		// The result has the shape {"<shortName>": {...}, "dataList": [{...}]}.
		datalistjson.put(baseData.getShortName(), baseData.buildJson());
		JSONArray array = new JSONArray();
		array.put(data.buildJson());
		datalistjson.put("dataList", array);
		return datalistjson.toString();
	}

	public void doCache(String id, String data) {
		try {
			JSONObject datalistjson = new JSONObject(data);
			Logger.d("埋点上传上报数据 Request_Jason："+datalistjson.toString());
			// Because isCache is true, a failed replay leaves the stored row in place instead of
			// inserting a second copy.
			String result = PointGetDataImpl.getInstance(mContext).doRequest(Config.getPointPath(), datalistjson.toString(),true);
			Logger.d("埋点响应数据 Result_Jason："+result);
			if(PointGetDataImpl.getResultState(result))
				PointDBHelper.getDatabaseInstance(mContext).deleteDataById(id);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void doCaches(List<String> list, String data) {
		try {
			JSONObject datalistjson = new JSONObject(data);
			Logger.d("埋点上传上报数据 Request_Jason："+datalistjson.toString());
			String result = PointGetDataImpl.getInstance(mContext).doRequest(Config.getPointPath(), datalistjson.toString(),true);
			Logger.d("埋点响应数据 Result_Jason："+result);
			// Every id in the list is deleted together only on success. A failed batch keeps all
			// of its rows.
			if(PointGetDataImpl.getResultState(result))
				PointDBHelper.getDatabaseInstance(mContext).deleteData(list);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 创建deviceId接口下载请求json
	 */
	private String createRequestJsonForDeviceId() throws JSONException {
		JSONObject jsonobject = new JSONObject();
		// The value 1 is sent for every device-ID request.
		jsonobject.put("deviceType", 1);
		jsonobject.put("imsi", SDKInfoCache.getInstance().getIMSI(mContext));
		jsonobject.put("imei", SDKInfoCache.getInstance().getCurrentImei(mContext));
        jsonobject.put("oaid", getOaid());
        jsonobject.put("adid", Point.getGoogleADID(mContext));
		jsonobject.put("android_id", SDKInfoCache.getInstance().getAndroidId(mContext));
		return jsonobject.toString();
	}
	
	/**
	 * Returns the "MSA_OAID" entry, or null when the map is absent or any exception is thrown.
	 */
	private String getOaid() {
		try {
			HashMap<String, String> msaDeviceIdInfoHashMap = SDKInfoCache.getInstance().getMSADeviceId();
			if (msaDeviceIdInfoHashMap!= null)
				return msaDeviceIdInfoHashMap.get("MSA_OAID");
		} catch (Exception e) {
		}

		return null;
	}
}
