/*
 * Callbacks that supply device, network and user details to the point module; an implementation is
 * passed to Point.init and kept in SDKInfoCache.
 */
package com.ly.sdk.point;

import android.content.Context;

public interface PointDataProxy {
	
	public String getFirstUUID(Context context) ;

	public String getCurrentImei(Context context);

	
	public String getIMSI(Context context);

	public String getNetworkTypeName(Context context);
	
	public String getPhoneMod(Context context);

	public String getWebViewUA(Context context);

	public int getUserId(Context context);
	
	public String getUserAccount(Context context);
	
	
}
