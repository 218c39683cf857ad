/*
 * Process-wide holder for values the point module reads later: the SDK version fields and data
 * proxy set by Point.init, plus the OAID, VAID and AAID strings.
 */
package com.ly.sdk.point;

import java.util.HashMap;

public class SDKInfoCache {
	
	private static SDKInfoCache instance;
	private PointDataProxy pointDataProxy;
	
	public static SDKInfoCache getInstance() {
		if (instance == null) {
			instance = new SDKInfoCache();
		}
		return instance;
	}
	
	private SDKInfoCache(){
	}

	private HashMap<String, String> map = new HashMap<String, String>();
	
	public final static String OAID = "MSA_OAID";
	public final static String VAID = "MSA_VAID";
	public final static String AAID = "MSA_AAID";
	
	/**
	 * Stores each id under its MSA_ key; a null argument is stored as null.
	 */
	public void initDeviceIdentity(String aaid, String oaid, String vaid){
		 
		map.put(OAID,oaid);
		map.put(VAID, vaid);
		map.put(AAID, aaid);
	}

	/**
	 * Returns the live map, so any change the caller makes also changes the cache.
	 */
	public HashMap<String, String> getMSADeviceId(){
		return map;
	}

	
	/**
	 * Sdk的版本号
	 */
	public int sdkVersion ;
	public String SDK_BUILD_VERSION;
	public PointDataProxy getPointDataProxy() {
		return pointDataProxy;
	}
	
	public void setPointDataProxy(PointDataProxy pointDataProxy) {
		this.pointDataProxy = pointDataProxy;
	}
}
