package com.ly.sdk.point;

import android.content.Context;

import com.ly.sdk.LYSDK;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.Installation;
import com.ly.sdk.verify.UToken;
import com.tormerel.jtlyanalyticsV2.utils.InitUtils;

/**
 * The SDK's device and user values for the behaviour points and the analytics, handed to
 * Point.init and CmgeAnalytics.init at SDK init. Before login the user id is 0 and the account null.
 */
public class DefaultPointDataProxy implements PointDataProxy {

	@Override
	public String getFirstUUID(Context context) {
		return Installation.id(context);
	}

	@Override
	public String getCurrentImei(Context context) {
		return InitUtils.getCurrentImei(context);
	}

	@Override
	public String getIMSI(Context context) {
		return InitUtils.getCurrentImsi(context);
	}

	@Override
	public String getNetworkTypeName(Context context) {
		return GUtils.getNetworkTypeName(context);
	}

	@Override
	public String getPhoneMod(Context context) {
		return GUtils.getPhoneMod(context);
	}

	@Override
	public String getWebViewUA(Context context) {
		return GUtils.getWebViewUA(context);
	}

	@Override
	public int getUserId(Context context) {
		UToken token = LYSDK.getInstance().getUToken();
		return token == null ? 0 : token.getUserID();
	}

	@Override
	public String getUserAccount(Context context) {
		UToken token = LYSDK.getInstance().getUToken();
		return token == null ? null : token.getUsername();
	}
}
