package com.ly.sdk.point;

/**
 * The behaviour points' server settings: the analytics Config's host, OS and server type, with
 * the behaviour path. Live and cached points both go to getPointPath().
 */
public class Config extends com.tormerel.jtlyanalyticsV2.utils.Config {
	public static String getPointPath() {
		return HOST + POINT_PATH;
	}
}
