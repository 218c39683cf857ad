/*
 * Reports a user's play interval to the time-report endpoint and turns the reply into a
 * DurationTime. reportTime builds the query URL and a JSON body, with common and client blocks
 * nested inside. It encrypts the body with SEForReport, posts it through LYHttpUtils and passes
 * the encrypted reply to parseTimeReport. A failure at any stage gives null. The post blocks
 * through every retry and pause, so it should run off the UI thread.
 */
package com.tormerel.jtlyanalyticsV2.addiction.tool;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.addiction.StatisticsUtil;
import com.tormerel.jtlyanalyticsV2.addiction.entity.DurationTime;
import com.tormerel.jtlyanalyticsV2.plugin.SDKInfoCache;
import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.tormerel.jtlyanalyticsV2.utils.Logger;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LYReport {
	public static DurationTime reportTime(Activity activity, String userName, String packageName,int version, int intervalTs){
		// An empty user name or "0" sends nothing and returns null.
		if(TextUtils.isEmpty(userName) || "0".equals(userName)){
			return null;
		}
		try {
			// z gets a fresh random token on every call.
			String url = Config.getTimeReportPath() + "v=" + version + "&z=" + randomGet() + "&p="
					+ packageName;

			String param = createReportTimeJson(activity,userName,intervalTs);

			byte[] resultbyte = LYHttpUtils.httpPostByte(url, SEForReport.DO_ENCRYPT(param));

			Logger.print_red("reportTime Json = " + param);
			return parseTimeReport(resultbyte);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String randomGet() {
		UUID uuid = UUID.randomUUID();
		String str = uuid.toString();

		// A UUID string has 36 characters, four of them hyphens, so 32 hex characters remain.
		str = str.replace("-", "");
		return str;
	}

	private static String createReportTimeJson(Context context, String userId, int intervalTs) {
		JSONObject reportJson = new JSONObject();

		try {

			reportJson.put("userId", userId);
			// A non-positive interval is replaced by StatisticsUtil's countdown time, so 0 is
			// never sent as is.
			if(intervalTs<=0){
				reportJson.put("intervalTs", StatisticsUtil.getInstance().getCountdownTime());
			}else{
				reportJson.put("intervalTs", intervalTs);
			}
			reportJson.put("ExtendParamBean", "");
			reportJson.put("common", createCommon(context));

		} catch (JSONException e) {
			// The error is only printed; the partly filled object is still serialized and sent.
			e.printStackTrace();
		}
		return reportJson.toString();
	}

	private static JSONObject createCommon(Context context) {
		JSONObject commonbean = new JSONObject();
		try {
			commonbean.put("deviceId", SDKInfoCache.getInstance().getPointDataProxy().getCurrentImei(context));
			commonbean.put("packageName", context.getPackageName());
			commonbean.put("platform", "ANDROID");

			commonbean.put("client", createClient());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commonbean;
	}

	private static JSONObject createClient() {
		JSONObject clientbean = new JSONObject();
		try {
			clientbean.put("version",  SDKInfoCache.getInstance().sdkVersion);
			clientbean.put("buildNo", SDKInfoCache.getInstance().SDK_BUILD_VERSION);
			clientbean.put("os", Config.OS);
			clientbean.put("language", "CHINA");
			clientbean.put("sdkServerType", Config.SDKSERVERTYPE);
			clientbean.put("sdkPackageType", "STANDARD");
			clientbean.put("sdkUiType", "API(无UI风格)");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return clientbean;
	}

	private static DurationTime parseTimeReport(byte[] contentbyte) {
		// A null reply, after all retries fail, decrypts to an empty string; new JSONObject
		// rejects it, and the method returns null.
		String resultstr = SEForReport.DO_DECRYPT(contentbyte);
		Logger.print_red("resultstr =  " + SEForReport.DO_DECRYPT(contentbyte));
		try {
			JSONObject json = new JSONObject(resultstr);
			int code = json.optInt("code");
			// Only code 200 gives a result. Missing duration fields become 0 through optLong. A
			// missing data object throws, and reportTime's catch turns that into null.
			if (code == 200) {
				JSONObject data = json.optJSONObject("data");
				long curDayDuration = data.optLong("curDayDuration");
				long totalDuration = data.optLong("totalDuration");
				long currentTime = data.optLong("currentTime");
				return new DurationTime(curDayDuration, totalDuration, currentTime);
			} else {
				Logger.print_red("reportTime fail");

			}
		} catch (JSONException e) {
			e.printStackTrace();

		}

		return null;
	}

}
