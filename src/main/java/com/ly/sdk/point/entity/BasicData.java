/*
 * A snapshot of app, device and SDK context taken at construction, to be attached to reported
 * events. The constructor fills the fields from the Context, PackageManager, LYSDK, GUtils,
 * SdkInfo and an AndroidDeviceId, and replaces missing values with defaults. buildJson writes the
 * fields under fixed keys, and parseJson does nothing.
 */
package com.ly.sdk.point.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.ly.sdk.LYSDK;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.SdkInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicData implements JsonParseInterface {
	private final String _BasicData_Jason_Name = "behaviorPublic";
	
	@Override
	public String getShortName() {
		return _BasicData_Jason_Name;
	}
	
	@Override
	public String getDataType() {
		return "1";
	}

	
	private String bundleId;

	private String appVersion;

	private String channelId;

	private String cpCustomExt;

	private String customerEmail;

	private String customerPhone;

	private String deviceModel;

	private JSONObject androidDeviceID;

	private boolean isDebug = false;

	private boolean isSingleGame = false;

	private String networkType;

	private String operateTime;// 设备当前时间 格式yyyy-MM-dd HH:mm:ss

	private String osVersion;

	private int platformType = 1; // 平台类型，android传1

	private int regionVersion = 0;

	private String sdkVersion;

	private String sdkBuild;
	
	private int viewOreintation = 6;
	
	private String sdkUdid;
	
	private String userAgent;
	
	//暂时不使用subpackageId, 内容为空
	private String subpackageId;
	
	private String channelSortId;
	
	public BasicData(Context context) {
		// Only the serialized JSON is kept; it is null if AndroidDeviceId.buildJson hit a
		// JSONException.
		this.androidDeviceID = new AndroidDeviceId(context).buildJson();
		this.bundleId = context.getPackageName();
		// A null or empty package name is normalized to "".
		if (bundleId == null || bundleId.equals("")) {
			bundleId = "";
		}

		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			// versionName may itself be null; a missing package gives "".
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			appVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			appVersion = "";
		}

		// Concatenating with "" turns whatever getCurrChannel returns into a string.
		channelId = "" + LYSDK.getInstance().getCurrChannel();
		deviceModel = GUtils.getPhoneMod(context);

		// Falls back to Build.MODEL only when GUtils returns exactly "". A null from GUtils is not
		// replaced by the model here; the next check turns it into "".
		if ("".equals(deviceModel)) {
			deviceModel = Build.MODEL;
		}
		if (deviceModel == null || "".equals(deviceModel)) {
			deviceModel = "";
		}
		networkType = GUtils.getNetworkTypeName(context);
		// A null network type is reported as "unknown".
		if (networkType == null) {
			networkType = "unknown";
		} else {
			if (GUtils.isWifiNetWork(context))
				networkType = networkType;
		}

		Date date = new Date();
		// The default locale and time zone apply.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Fixed when the object is constructed, so it records creation time rather than send time.
		this.operateTime = format.format(date);
		// For example, release "12" gives "Android_12".
		this.osVersion = "Android_" + Build.VERSION.RELEASE;

		this.sdkVersion = SdkInfo.sdkVersion;
		
		Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息  
		// Replaces the initial 6 with Configuration.orientation, where Android uses 1 for portrait
		// and 2 for landscape.
		this.viewOreintation = mConfiguration.orientation;
		this.sdkUdid = GUtils.getDeviceID(context);
		this.userAgent = GUtils.getWebViewUA(context);

		// A missing channelSortId parameter becomes "".
		channelSortId = LYSDK.getInstance().getSDKParams().getString("channelSortId");
		if(channelSortId == null)channelSortId = "";
	}

	@Override
	public String toString() {
		return "BasicData [androidDeviceID=" + androidDeviceID + ", bundleId=" + bundleId + ", appVersion=" + appVersion
				+ ", channelId=" + channelId + ", cpCustomExt=" + cpCustomExt + ", customerEmail=" + customerEmail
				+ ", customerPhone=" + customerPhone + ", deviceModel=" + deviceModel + ", isDebug=" + isDebug
				+ ", isSingleGame=" + isSingleGame + ", networkType=" + networkType + ", operateTime=" + operateTime
								+ ", osVersion=" + osVersion + ", platformType=" + platformType + ", regionVersion="
				+ regionVersion + ", sdkVersion=" + sdkVersion + ", sdkBuild=" + sdkBuild + ", viewOreintation="
				+ viewOreintation + ", sdkUdid=" + sdkUdid + ", userAgent=" + userAgent
				+ ", subpackageId="+subpackageId+", channelSortId="+channelSortId+"]";
	}

	/**
	 * Builds a new object on each call and returns null on a JSONException.
	 */
	public JSONObject buildJson() {
		JSONObject out = null;
		try {
			out = new JSONObject();

			// org.json's put with a null value removes the key, so null fields, such as a failed
			// androidDeviceID, are left out rather than written as null.
			out.put("androidDeviceId", this.androidDeviceID);
			out.put("applicationId", bundleId);
			out.put("appVersion", appVersion);
			out.put("channelId", channelId);
			out.put("cpCustomExt", cpCustomExt);

			out.put("customerEmail", customerEmail);
			out.put("customerPhone", customerPhone);

			out.put("deviceModel", deviceModel);
			out.put("isDebug", isDebug);
			out.put("isSingleGame", isSingleGame);

			out.put("subpackageId", subpackageId);
			out.put("networkType", networkType);

			out.put("osVersion", osVersion);
			out.put("platformType", platformType);
			out.put("regionVersion", regionVersion);

			out.put("sdkVersion", sdkVersion);
			out.put("sdkBuild", sdkBuild);
			out.put("viewOreintation", viewOreintation);
			out.put("sdkUdid", sdkUdid);
			out.put("userAgent", userAgent);
			out.put("channelSortId", channelSortId);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return out;
	}

	@Override
	public void parseJson(JSONObject obj) {

	}
}
