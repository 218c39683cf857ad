/*
 * Builds tracking requests from event objects, sends them now or queues them, and resends queued
 * ones. request wraps an event with the device's BasicData through createRequestJson. It then
 * posts the payload through PointGetDataImpl, which queues it on failure, or writes it straight to
 * PointDBHelper. doCache and doCaches post stored payloads as resends and delete the matching rows
 * only when the reply carries code 200. One instance holding the application context is kept.
 */
package com.ly.sdk.point.utils;

import android.content.Context;

import com.ly.sdk.log.Log;
import com.ly.sdk.point.Config;
import com.ly.sdk.point.entity.BasicData;
import com.ly.sdk.point.entity.JsonParseInterface;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointReq {
	private BasicData basicData;
	/**
	 * Static and set by the constructor; whenever it is null, getInstance builds a fresh instance.
	 */
	public static Context mContext = null;
	public static final String POINT_API = "/track/sdk/client/behavior";
	public static final String POINT_URL = "https://logtest.pointsdk.example";

	private static PointReq instance = null;

	/**
	 * Stores the application context, not the one passed in, so the singleton does not hold on to
	 * the caller's Activity.
	 */
	private PointReq(Context context) {
		super();
		mContext = context.getApplicationContext();
		basicData = new BasicData(context);
	}

	public static synchronized PointReq getInstance(Context context) {
		if (instance == null || mContext == null) {
			instance = new PointReq(context);
		}
		return instance;
	}

	/**
	 * When needPost is false the network is skipped and the payload is queued for later sending.
	 * Any exception, including a JSON build error, is printed and the event is dropped.
	 */
	public void request(JsonParseInterface data, boolean needPost) {
		try {
			Log.i("LYSDK", "doThirdPartyEvent2 = " + data);
			String requestJason = createRequestJson(data);
			Log.i("LYSDK", "doThirdPartyEvent3");
			if (needPost) {
				Log.i("LYSDK", "埋点上传上报数据 Request_Jason：" + requestJason);
				String result_Jason = PointGetDataImpl.getInstance(mContext).doRequest(Config.getPointPath(),
						requestJason);
				Log.i("LYSDK", "埋点响应数据 Result_Jason：" + result_Jason);
			} else {
				PointDBHelper dbHelper = PointDBHelper.getDatabaseInstance(mContext);
				dbHelper.insertData(requestJason);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * For a UserExtraData event the result looks like {<BasicData short name>: {...}, "dataList":
	 * [{"dataType": "1", "data": {...}}]}. Each call builds a new BasicData from mContext and puts
	 * exactly one event in dataList.
	 */
	private String createRequestJson(JsonParseInterface data) throws JSONException {
		JSONObject datalistjson = new JSONObject();
		BasicData basicData = new BasicData(mContext);
		datalistjson.put(basicData.getShortName(), basicData.buildJson());
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonobject = new JSONObject();
		jsonobject.put("dataType", data.getDataType());
		jsonobject.put(data.getShortName(), data.buildJson());
		jsonArray.put(jsonobject);
		datalistjson.put("dataList", jsonArray);
		return datalistjson.toString();
	}

	public void doCache(String id, String json) {
		try {
			JSONObject datalistjson = new JSONObject(json);
			Log.i("LYSDK", "埋点上传上报数据 Request_Jason：" + datalistjson.toString());
			String result_Jason = PointGetDataImpl.getInstance(mContext).doRequest(Config.getPointPath(),
					datalistjson.toString(), true);
			Log.i("LYSDK", "埋点响应数据 Result_Jason：" + result_Jason);
			boolean isSuccess = PointGetDataImpl.getResultState(result_Jason);
			if (isSuccess) {
				PointDBHelper dbHelper = PointDBHelper.getDatabaseInstance(mContext);
				dbHelper.deleteDataById(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like doCache but for one payload covering several queued rows, which are all deleted
	 * together on success and all kept on failure.
	 */
	public void doCaches(List<String> ids, String json) {
		try {
			JSONObject datalistjson = new JSONObject(json);
			Log.i("LYSDK", "埋点上传上报数据 Request_Jason：" + datalistjson.toString());
			String result_Jason = PointGetDataImpl.getInstance(mContext).doRequest(Config.getPointPath(),
					datalistjson.toString(), true);
			Log.i("LYSDK", "埋点响应数据 Result_Jason：" + result_Jason);
			boolean isSuccess = PointGetDataImpl.getResultState(result_Jason);
			if (isSuccess) {
				PointDBHelper dbHelper = PointDBHelper.getDatabaseInstance(mContext);
				dbHelper.deleteData(ids);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
