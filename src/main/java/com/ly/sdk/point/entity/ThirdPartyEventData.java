/*
 * Event payload for third-party attribution, marked by a THIRD_TYPE_ value and an EVENT_TYPE_
 * value, with an optional order id and amount. Both constructors copy their arguments and call
 * handleUserId. That method reads the user ids from LYSDK's token once, when the object is
 * constructed. buildJson writes the fields, turns empty user ids into JSON null, skips null
 * strings, and stamps operateTime when it is called. getDataType returns "4".
 */
package com.ly.sdk.point.entity;

import android.content.Context;
import android.text.TextUtils;

import com.ly.sdk.LYSDK;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyEventData implements JsonParseInterface {
	public static final String _ActionData_Jason_Name = "data";
	
	/**
	 * Values that callers pass as thirdPartyType; they are written to the JSON unchanged.
	 */
	public static int THIRD_TYPE_RY = 1;
	public static int THIRD_TYPE_TT = 2;
	public static int THIRD_TYPE_TURBO = 3;
	public static int THIRD_TYPE_GISM = 4;
	public static int THIRD_TYPE_GDT = 5;
	
	/**
	 * Values that callers pass as event_type; they are written to the JSON unchanged.
	 */
	public static int EVENT_TYPE_START = 1;
	public static int EVENT_TYPE_REGIEST = 2;
	public static int EVENT_TYPE_LOGIN = 3;
	public static int EVENT_TYPE_PURCHASE = 4;
	public static int EVENT_TYPE_KEEP = 5;
	public static int EVENT_TYPE_CREATE_ROLE = 6;
	public static int EVENT_TYPE_LEVEL_UP = 7;
	public static int EVENT_TYPE_PAGE_PAUSE = 8;
	public static int EVENT_TYPE_PAGE_RESUME = 9;
	
	
	private int thirdPartyType;
	private String channelUserId;
	private String userAccount;
	
	private int event_type;
	private String odId;
	private int mn;
	private String ext;
	private String operateTime;// 设备当前时间 格式yyyy-MM-dd HH:mm:ss
	private String userId = "0";
	
	/**
	 * Short form: odId stays null and is left out, while mn stays 0 and is still written because a
	 * boxed int is never null.
	 */
	public ThirdPartyEventData(Context context, int thirdPartyType, int event_type, String ext ){
		this.thirdPartyType = thirdPartyType;
		this.event_type = event_type;
		this.ext = ext;
		handleUserId();
	}
	
	public ThirdPartyEventData(Context context, int thirdPartyType, int event_type, String odId, int mn, String ext){
		this.thirdPartyType = thirdPartyType;
		this.event_type = event_type;
		this.odId = odId;
		this.mn = mn;
		this.ext = ext;
		
		handleUserId();
	}
	
	/**
	 * With no token, both ids become "". With a token, a userID of 12345 gives "12345", and an
	 * empty SDK user id gives "".
	 */
	private void handleUserId(){
		if(LYSDK.getInstance().getUToken() == null){
			this.userId = "";
			this.channelUserId = "";
		}else{
			long lyUserId = LYSDK.getInstance().getUToken().getUserID();
			String channelId = LYSDK.getInstance().getUToken().getSdkUserID();
			// Integer.MIN_VALUE marks an invalid user id
			if(lyUserId == Integer.MIN_VALUE){
				this.userId = "";
			}else{
				this.userId = lyUserId+"";
			}
			if(TextUtils.isEmpty(channelId)){
				this.channelUserId = "";
			}else{
				this.channelUserId = channelId;
			}
		}
	}
	

	@Override
	public JSONObject buildJson() {
		JSONObject out = null;
		try {
			out = new JSONObject();
			
			putContentToNoNull(out, "thirdPartyType", thirdPartyType);
			
			// An empty id is written as JSONObject.NULL, so the key is present with a null value
			// instead of being skipped.
			if(TextUtils.isEmpty(userId)){
				putContentToNoNull(out, "userId", JSONObject.NULL);
			}else{
				putContentToNoNull(out, "userId", userId);
			}
			
			if(TextUtils.isEmpty(channelUserId)){
				putContentToNoNull(out, "channelUserId", JSONObject.NULL);
			}else{
				putContentToNoNull(out, "channelUserId", channelUserId);
			}
			
			putContentToNoNull(out, "userAccount", userAccount);
			putContentToNoNull(out, "event_type", event_type);
			putContentToNoNull(out, "odId", odId);
			putContentToNoNull(out, "mn", mn);
			putContentToNoNull(out, "ext", ext);
			
			// The timestamp is taken when buildJson runs, and each later build overwrites it.
			Date date = new Date();
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			this.operateTime = format.format(date);
			out.put("operateTime", operateTime);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return out;
	}
	
	/**
	 * Skips only a Java null. JSONObject.NULL is a real object, so it passes, and boxed ints are
	 * always written.
	 */
	private void putContentToNoNull(JSONObject out, String tagName, Object content) throws JSONException{
		if(content != null){
			out.put(tagName, content);
		}
	}

	@Override
	public void parseJson(JSONObject obj) {
		
	}

	@Override
	public String getShortName() {
		return _ActionData_Jason_Name;
	}

	@Override
	public String getDataType() {
		return "4";
	}

}
