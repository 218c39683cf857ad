/*
 * Static entry point for event reporting. Each event method hands its JsonParseInterface payload
 * to doRequest, which starts a new thread and calls PointReq.request with POST_IMMEDIATE. init
 * sets up a repeating Handler task: every TIME_DELAY ms it calls doPointCache, which reads up to
 * MSG_COUNT_LIMIT cached records from PointDBHelper and sends them through PointReq.doCaches. init
 * also stores version info and the data proxy in SDKInfoCache. Timed events take two calls:
 * doTimeStatisc stores the start data by name, and doTimeStatiscEnd completes it and sends it.
 */
package com.ly.sdk.point;

import android.content.Context;
import android.os.Handler;

import com.ly.sdk.log.Log;
import com.ly.sdk.point.entity.ActionData;
import com.ly.sdk.point.entity.ClickData;
import com.ly.sdk.point.entity.JsonParseInterface;
import com.ly.sdk.point.entity.ThirdPartyEventData;
import com.ly.sdk.point.entity.TimeStatisticData;
import com.ly.sdk.point.entity.UserExtraData;
import com.ly.sdk.point.utils.PointDBHelper;
import com.ly.sdk.point.utils.PointReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Point {
	public static int MSG_COUNT_LIMIT = 10;
	/**
	 * Delay between cache flushes in milliseconds; 30000 is 30 seconds.
	 */
	public static int TIME_DELAY = 30000;
	public static boolean POST_IMMEDIATE = true;
	/**
	 * Keyed by event name, so a later doTimeStatisc with the same name replaces the earlier entry.
	 */
	public static Map<String, TimeStatisticData> timeEventMap = new HashMap<String, TimeStatisticData>();
	private static Handler handler; 
	

	public static void doCLICK(Context context, ClickData data){
		doRequest(context, data);
	}
	
	public static void doPoint(Context context, ActionData data){
		doRequest(context, data);
	}
	
	/**
	 * Runs on its own thread because it reads the database and sends over the network. A null
	 * entry means there is nothing to send.
	 */
	public static void doPointCache(final Context context){
		new Thread(){
			public void run() {
				Map.Entry<ArrayList<String>, String> entry = PointDBHelper
						.getDatabaseInstance(context).createPointByCount(MSG_COUNT_LIMIT);
				if(entry!=null){
					PointReq.getInstance(context).doCaches(entry.getKey(), entry.getValue());
				}
			}
		}.start();
	}
	
	public static void doPointRole(Context context, UserExtraData data){
		doRequest(context, data);
	}

	/**
	 * Starts a new thread for each event, so events sent close together have no guaranteed order.
	 */
	private static void doRequest(final Context context, final JsonParseInterface data){
		new Thread(){
			public void run() {
				PointReq.getInstance(context).request(data, POST_IMMEDIATE);
			}
		}.start();		
	}
	
	public static void doThirdPartyEvent(Context context, ThirdPartyEventData data){
		Log.e("ABC_SDK", "doThirdPartyEvent");
		doRequest(context, data);		
	}
	
	public static void doTimeStatisc(Context context, TimeStatisticData data){
		timeEventMap.put(data.getTimeStatisticName(), data);
	}
	
	/**
	 * The duration is endTime minus startTime in the caller's unit; for example, start 1000 and
	 * end 4500 give 3500. With no stored start it only logs and sends nothing.
	 */
	public static void doTimeStatiscEnd(Context context, String timeStatisticName, long endTime){
		TimeStatisticData data = timeEventMap.get(timeStatisticName);
		if(data!=null){
			data.setEndTime(endTime);
			data.setTimeValue(endTime - data.getStartTime());
			doRequest(context, data);
		}else{
			Log.e("ABC_SDK", "must call doTimeStatisc first");
		}
	}

	
	/**
	 * Holds only the most recent pay event; each savepayEvent call overwrites it.
	 */
	private static ActionData actionData = null;
	public static void savepayEvent(ActionData actionData){
		Point.actionData = actionData;
	}

	public static ActionData getLastPayEvent(){
		return actionData;
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper, so init must run on a thread that has
	 * one, such as the main thread. Each call to init starts another repeating flush chain.
	 */
	public static void init(Context context, int sdkVersion, String sdkBuildVersion, PointDataProxy dataProxy) {
		postDelayed(context);
		SDKInfoCache.getInstance().sdkVersion = sdkVersion;
		SDKInfoCache.getInstance().SDK_BUILD_VERSION = sdkBuildVersion;
		SDKInfoCache.getInstance().setPointDataProxy(dataProxy);
	}

	/**
	 * The runnable schedules itself again after each flush, so flushing repeats every TIME_DELAY
	 * ms for as long as the looper runs.
	 */
	private static void postDelayed(final Context context) {
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Point.doPointCache(context);
				postDelayed(context);
			}
		}, TIME_DELAY);

	}
}
