/*
 * Timed action record. It keeps the start time given at construction and the end time and duration
 * the caller sets later. buildJson adds these three numbers to the parent's JSON. An end time or
 * duration that was never set is sent as 0.
 */
package com.ly.sdk.point.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A timed action: started with Point.doTimeStatisc, sent by doTimeStatiscEnd with its end time and
 * duration (ms).
 */
public class TimeStatisticData extends ActionData {
	private String timeStatisticName;
	private long startTime;
	private long endTime;
	private long timeValue;

	public TimeStatisticData(String timeStatisticName, long startTime, String ext) {
		// The statistic name also serves as the action name in the parent's JSON.
		super(timeStatisticName, ext);
		this.timeStatisticName = timeStatisticName;
		this.startTime = startTime;
	}

	public String getTimeStatisticName() {
		return timeStatisticName;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setTimeValue(long timeValue) {
		this.timeValue = timeValue;
	}

	@Override
	public JSONObject buildJson() {
		JSONObject out = super.buildJson();
		try {
			out.put("startTime", startTime);
			out.put("endTime", endTime);
			// timeValue is not calculated here from startTime and endTime. For a start of 1000 and
			// an end of 4500, the caller has to set 3500 itself.
			out.put("timeValue", timeValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return out;
	}
}
