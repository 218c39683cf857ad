/*
 * Behaviour-point record for one named action, with short name "data" and data type "2". buildJson
 * emits action, ext and operateTime. parseJson reads nothing.
 */
package com.ly.sdk.point.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named game action with an optional ext text, stamped with the time it is built.
 */
public class ActionData implements JsonParseInterface {
	public static final String _ActionData_Jason_Name = "data";

	private String action;
	private String ext;

	public ActionData(String action, String ext) {
		this.action = action;
		this.ext = ext;
	}

	@Override
	public String getShortName() {
		return _ActionData_Jason_Name;
	}

	@Override
	public String getDataType() {
		return "2";
	}

	@Override
	public JSONObject buildJson() {
		try {
			JSONObject out = new JSONObject();
			out.put("action", action);
			// JSONObject.put with a null value removes the key, so a null ext is left out of the
			// JSON.
			out.put("ext", ext);
			// The time is taken on each buildJson call, using the default locale and time zone, so
			// building the same object twice can give different times.
			out.put("operateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			return out;
		} catch (JSONException e) {
			e.printStackTrace();
			// Callers receive null when building fails.
			return null;
		}
	}

	@Override
	public void parseJson(JSONObject obj) {

	}
}
