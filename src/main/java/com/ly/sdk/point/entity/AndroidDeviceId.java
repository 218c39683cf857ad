/*
 * Gathers device identifiers when the object is built and writes the non-empty ones into a JSON
 * object. The constructor reads AAID, OAID and VAID from the platform's OAID JSON string, and an
 * installation id. It reads the IMEI and Android ID only when LYProtocolDialog.getIsProtocol is
 * true. It also reads a data-center id, but only when LYSDKEventV2.init is set. BasicData embeds
 * the result of buildJson, and parseJson does nothing.
 */
package com.ly.sdk.point.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tormerel.jtlyanalyticsV2.Point;
import com.ly.sdk.eventlog.LYSDKEventV2;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.utils.Installation;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidDeviceId implements JsonParseInterface {

	private final String _AndroidDeviceID_Jason_Name = "androidDeviceId";
	
	@Override
	public String getShortName() {
		return _AndroidDeviceID_Jason_Name;
	}

	@Override
	public String getDataType() {
		return "1";
	}
	
	private String aaid = null;
	private String imei = null;
	private String oaid = null;
	private String uuid = null;
	private String vaid = null;
	private String androidId = null;
	private String dataCenterDeviceId = null;
	
	@SuppressLint("NewApi")
	public AndroidDeviceId(Context context){
		
		try{
			// A null or empty string leaves the three ids null, and malformed JSON is caught with
			// the same result. optString gives "" for missing keys, and buildJson skips those
			// values.
			String OAIDParams = LYPlatform.getInstance().getOAIDParams();
			if (!TextUtils.isEmpty(OAIDParams)){
				JSONObject oaidJson = new JSONObject(OAIDParams);
				
				aaid = oaidJson.optString("MSA_AAID"); 
				oaid = oaidJson.optString("MSA_OAID");
				vaid = oaidJson.optString("MSA_VAID");
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		imei = getImei(context);
		// Without the protocol flag, androidId stays null and is left out of the JSON.
		if(LYProtocolDialog.getIsProtocol(context)){
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			
		}
		
		uuid = Installation.id(context);
		if(LYSDKEventV2.init){		
			// This Point is the imported analytics class, not com.ly.sdk.point.Point.
			dataCenterDeviceId = Point.getDeviceId(context);
		}
	}
	
	private String getImei(Context context){
		String imei = null;
		// Returns null without touching TelephonyManager when the protocol flag is false. Any
		// exception, for example a SecurityException without permission, also yields null.
		if(!LYProtocolDialog.getIsProtocol(context)) return imei;
		try{
			TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = TelephonyMgr.getDeviceId();
		}catch(Exception e){
			e.printStackTrace();
		}
		return imei;
	}
	

	@Override
	public JSONObject buildJson() {
		Log.i("LYSDK", toString());
		JSONObject out = null;
		try{
			out = new JSONObject();
			
			// Each key is written only when its value is non-null and non-empty, so the result can
			// be an empty object.
			if(!TextUtils.isEmpty(aaid)) out.put("aaid", aaid);
			if(!TextUtils.isEmpty(imei))out.put("imei", imei);
			if(!TextUtils.isEmpty(oaid))out.put("oaid", oaid);
			if(!TextUtils.isEmpty(uuid))out.put("uuid", uuid);
			if(!TextUtils.isEmpty(vaid))out.put("vaid", vaid);
			if(!TextUtils.isEmpty(androidId))out.put("androidId", androidId);
			if(!TextUtils.isEmpty(dataCenterDeviceId))out.put("dataCenterDeviceId", dataCenterDeviceId);
		}catch(JSONException e){
			e.printStackTrace();
			return null;
		}
		return out;
	}

	@Override
	public void parseJson(JSONObject obj) {
		
	}

	@Override
	public String toString() {
		return "AndroidDeviceId [_AndroidDeviceID_Jason_Name="
				+ _AndroidDeviceID_Jason_Name
				+ ", aaid="
				+ aaid
				+ ", imei="
				+ imei
				+ ", oaid="
				+ oaid
				+ ", uuid="
				+ uuid
				+ ", vaid="
				+ vaid
				+ ", androidId="
				+ androidId
				+ ", dataCenterDeviceId="
				+ dataCenterDeviceId
				+ "]";
	}
}
