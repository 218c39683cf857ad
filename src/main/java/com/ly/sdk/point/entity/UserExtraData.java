/*
 * Holds one game-side event report, such as a role login, a level-up or a currency spend, and
 * turns it into a JSONObject for the tracking payload. Callers fill the fields through setters and
 * then call buildJson. buildJson stamps the current local time as operateTime and writes the
 * identity fields. It writes numeric fields only when they are nonzero, optional strings only when
 * non-empty, and nests ext as a JSON object. getShortName and getDataType give the key and type
 * code under which the built object is placed. parseJson does nothing, so the class only
 * serializes.
 */
package com.ly.sdk.point.entity;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserExtraData implements JsonParseInterface {
	/**
	 * 进入游戏
	 */
	public static final String TYPE_ENTER_GAME = "EV-RoleLogin";
	/**
	 * 退出游戏
	 */
	public static final String TYPE_EXIT_GAME = "EV-RoleLogout";
	/**
	 * 创建角色
	 */
	public static final String TYPE_CREATE_ROLE = "EV-CreateRole";
	/**
	 * 玩家升级
	 */
	public static final String TYPE_LEVEL_UP = "EV-RoleLevelUp";
	/**
	 * 选择分区
	 */
	public static final String TYPE_SELECT_SERVER = "EV-SelectServer";
	/**
	 * 虚拟货币消耗
	 */
	public static final String TYPE_GAME_DELIVERY = "EV-Delivery";
	/**
	 * 进入副本
	 */
	public static final String TYPE_ENTER_COPY = "EV-EnterInstance";
	/**
	 * 退出副本
	 */
	public static final String TYPE_EXIT_COPY = "EV-QuitInstance";
	/**
	 * vip等级
	 */
	public static final String TYPE_VIP_LEVELUP = "EV-VipLevelUp";
	/**
	 * 完成新手引导
	 */
	public static final String TYPE_FINISH_GUIDE = "EV-FinishGuide";
	
	public static final String TYPE_ACTIVATION = "EV-Activation";
	
	public static final int TYPE_ACTIVATION_100 =100;
	public static final int TYPE_ACTIVATION_200 =200;
	public static final int TYPE_ACTIVATION_300 =300;
	public static final int TYPE_ACTIVATION_400 =400;
	public static final int TYPE_ACTIVATION_500 =500;

	/**
	 * Key under which the buildJson output sits inside each dataList entry, returned by
	 * getShortName.
	 */
	public static final String _ActionData_Jason_Name = "data";
	public static final String TYPE_START_GUIDE = "EV-StartGuide";
	public static final String TYPE_FINISH_LAUNCH = "EV-FinishLaunch";
	public static final String TYPE_UNDEFINED = "EV-undefined";

	private String action;
	private String userId;
	private String channelUserId;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverId;
	private String serverName;
	private String ext;
	/**
	 * Overwritten with the current time on every buildJson call, so any earlier value is
	 * discarded.
	 */
	private String operateTime;
	private int positionId;
	private String gameZfId;
	private String buyProductId;
	private int power;
	private String vip;
	private int gameGuideState;
	/**
	 * Written only when nonzero, and only then is amountType sent alongside it.
	 */
	private int zfMn;
	private String amountType="CNY";//货币类型, 默认人民币-CNY

	private String adId;

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public int getZfMn() {
		return zfMn;
	}

	public void setZfMn(int zfMn) {
		this.zfMn = zfMn;
	}

	public String getGameZfId() {
		return gameZfId;
	}

	public void setGameZfId(String gameZfId) {
		this.gameZfId = gameZfId;
	}
	
	

	public String getAmountType() {
		return amountType;
	}

	public void setAmountType(String amountType) {
		this.amountType = amountType;
	}

	public String getBuyProductId() {
		return buyProductId;
	}

	public void setBuyProductId(String buyProductId) {
		this.buyProductId = buyProductId;
	}

	public int getGameGuideState() {
		return gameGuideState;
	}

	public void setGameGuideState(int gameGuideState) {
		this.gameGuideState = gameGuideState;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setAction(String action) {
		this.action = action;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setRoleID(String roleID) {
		this.roleId = roleID;
	}
	
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	
	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
	
	public void setServerID(String serverID) {
		this.serverId = serverID;
	}
	
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	public void setExt(String ext) {
		this.ext = ext;
	}
	
	public void setChannelUserId(String channelUserId) {
		this.channelUserId = channelUserId;
	}
	
	public int getPositionId() {
		return positionId;
	}

	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}

	@Override
	public String getShortName() {
		return _ActionData_Jason_Name;
	}

	
	/**
	 * Left empty, so a UserExtraData cannot be filled from JSON; values come only through the
	 * setters.
	 */
	@Override
	public void parseJson(JSONObject jsonobject) {
		
	}
	
	@Override
	public JSONObject buildJson() {
		try {
			JSONObject jsonobject = new JSONObject();
			// Android's JSONObject.put removes the key when the value is null, so unset identity
			// fields are absent from the output rather than sent as JSON null.
			jsonobject.put("action", action);
			jsonobject.put("userId", userId);
			jsonobject.put("roleId", roleId);
			jsonobject.put("roleName", roleName);
			jsonobject.put("roleLevel", roleLevel);
			jsonobject.put("serverId", serverId);
			jsonobject.put("serverName", serverName);
			jsonobject.put("channelUserId", channelUserId);
			// A new formatter is built on each call and gives local time to the second, on a
			// 24-hour clock, in the device's default time zone.
			SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			operateTime = sd.format(date);
			jsonobject.put("operateTime", operateTime);
			// Zero means unset for every int field here, so a real value of 0 is never sent.
			if(positionId != 0) {
				jsonobject.put("positionId", positionId);
			}
			if(!TextUtils.isEmpty(gameZfId)) {
				jsonobject.put("gameZfId", gameZfId);
			}
			if(!TextUtils.isEmpty(buyProductId)) {
				jsonobject.put("buyProductId", buyProductId);
			}
			if(power != 0) {
				jsonobject.put("power", power);
			}
			if(!TextUtils.isEmpty(vip)) {
				jsonobject.put("vip", vip);
			}
			// amountType goes out only with a nonzero zfMn; with zfMn 0 neither key is written,
			// even if amountType was changed.
			if(zfMn != 0) {
				jsonobject.put("zfMn", zfMn);
				jsonobject.put("amountType", amountType);
			}
			if(gameGuideState != 0) {
				// Sent under the key guideState, not under the field's own name.
				jsonobject.put("guideState", gameGuideState);
			}
			if(!TextUtils.isEmpty(adId)) {
				jsonobject.put("adId", adId);
			}
			// ext is the only optional field whose key is always present: JSON null when empty,
			// otherwise an object built by createJson.
			putContentWithNull(jsonobject, "ext", ext);
			return jsonobject;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException, so the caller gets null instead of a partial object.
		return null;
	}
	
	/**
	 * Empty or null text becomes JSONObject.NULL so the key still appears; other text goes through
	 * createJson, which never yields a bare string.
	 */
	private void putContentWithNull(JSONObject jsonobject, String name, String value) throws JSONException {
		if (TextUtils.isEmpty(value)) {
			jsonobject.put(name, JSONObject.NULL);
		} else {
			jsonobject.put(name, createJson(value));
		}
	}
	
	/**
	 * Parses jsonStr as an object, and if that fails wraps the raw text under "ext". For example
	 * {"a":1} stays {"a":1}, while hello becomes {"ext":"hello"}.
	 */
	public static JSONObject createJson(String jsonStr) {
		JSONObject jsonObject = isJSON(jsonStr);
		if (jsonObject == null) {
			try {
				jsonObject = new JSONObject();
				jsonObject.putOpt("ext", jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}
	
	/**
	 * Returns the parsed object, or null when the text is not a JSON object, such as plain text or
	 * a JSON array; the parse failure is printed, not thrown.
	 */
	public static JSONObject isJSON(String jsonStr) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Type code written as dataType next to this object in the request's dataList.
	 */
	@Override
	public String getDataType() {
		return "1";
	}

}
