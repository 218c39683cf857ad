/*
 * Places a pre-order with a remote order server, then passes the returned order id to LYPay as the
 * extension of a new PayParams. mpPay starts a GetMPOrderTask. Its doInBackground calls getMpOrder
 * off the UI thread, which posts the caller's fields to BaseUrl + "pay/order/pre".
 * parseMPOrderResult then turns the JSON reply into an MpResult, or null. onPostExecute runs on
 * the UI thread and either reports failure through LYSDK.onResult with code 11 or builds PayParams
 * and calls LYPay.pay.
 */
package com.ly.sdk.plugin;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.ly.sdk.LYSDK;
import com.ly.sdk.MPPayParams;
import com.ly.sdk.PayParams;
import com.ly.sdk.log.Log;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.MpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MPPay {
	private static MPPay instance = null;
	/**
	 * Default base URL, used when the caller passes a null or empty BaseUrl; it ends with "/"
	 * because the request path is appended directly.
	 */
	private final String MPSERVER_URL = "https://mp.example/";

	private MPPay() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static MPPay getInstance() {
		if (MPPay.instance == null) {
			MPPay.instance = new MPPay();
		}
		return MPPay.instance;
	}

	/**
	 * Returns at once; the outcome arrives later, either through LYSDK.onResult or through
	 * LYPay.pay on the UI thread.
	 */
	public void mpPay(MPPayParams data, String BaseUrl) {
		Log.i("LYSDK", "CP：" + data.toString());
		Log.i("LYSDK", "CP BaseUrl：" + BaseUrl);
		GetMPOrderTask mpOrderTask = new GetMPOrderTask(data, BaseUrl);
		// From API 11 the plain execute runs tasks one after another, so executeOnExecutor with
		// the thread pool lets several orders run concurrently; older versions only offer execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mpOrderTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			mpOrderTask.execute(new Void[0]);
		}
	}

	/**
	 * Keeps the caller's params so that onPostExecute can copy them into PayParams once the
	 * network call has finished.
	 */
	private class GetMPOrderTask extends AsyncTask<Void, Void, MpResult> {
		private MPPayParams data;
		private String BaseUrl;

		public GetMPOrderTask(MPPayParams data, String BaseUrl) {
			this.data = data;
			this.BaseUrl = BaseUrl;

		}

		@Override
		protected MpResult doInBackground(Void... arg0) {
			Log.d("LYSDK", "get order id from mp server");
			return getMpOrder(data, BaseUrl);

		}

		@Override
		protected void onPostExecute(MpResult result) {
			// A null result means getMpOrder caught an exception or the reply was not a JSON
			// object.
			if (result == null) {
				LYSDK.getInstance().onResult(11,
						"mp get order failed");
				Log.e("LYSDK", "中台下单失败");
				return;
			}

			// Only code 200 continues. Any other code goes to the else branch, including 0, which
			// optInt gives when "code" is missing.
			if (200 == result.getCode()) {
				try {
					// "data" was kept as a string by optString, so it is parsed a second time
					// here. A missing "data" gives "", and new JSONObject("") throws, which the
					// catch below reports.
					JSONObject tmpJsonObject = new JSONObject(result.getData());
					MpResult.OrderData mpOrderData = new MpResult.OrderData(
							tmpJsonObject.optString("orderId"));
					// optString returns "" when orderId is absent, so this check catches both a
					// missing and an empty order id.
					if (TextUtils.isEmpty(mpOrderData.getOrderId())) {
						Log.e("LYSDK", "MP Server back orderId is null");
						LYSDK.getInstance().onResult(11,
								"mp get order failed");
						return;
					}
					PayParams payParams = new PayParams();
					payParams.setBuyNum(1);
					payParams.setCoinNum(data.getCoinNum());

					// The server's orderId travels as the extension, which ties the later payment
					// to this pre-order.
					payParams.setExtension(mpOrderData.getOrderId());
					payParams.setPrice(data.getMoney());
					// feepointId becomes the product id as a string; propId was sent to the server
					// separately.
					payParams.setProductId(String.valueOf(data.getFeepointId()));
					payParams.setProductName(data.getPropName());
					payParams.setProductDesc(data.getProductDesc());
					payParams.setRoleId(data.getRoleId());
					payParams.setRoleLevel(data.getRoleLevel());
					payParams.setRoleName(data.getRoleName());
					payParams.setServerId(data.getServerId());
					payParams.setServerName(data.getServerName());
					payParams.setVip(data.getVip());
					payParams.setPayNotifyUrl(data.getPayNotifyUrl());
					Log.i("LYSDK", "中台下单成功，开始进行融合下单");

					LYPay.getInstance().pay(payParams);
				} catch (Exception e) {
					LYSDK.getInstance().onResult(11,
							"mp get order to pay failed");
					return;
				}
			} else {
				LYSDK.getInstance().onResult(11,
						"mp get order failed");
				Log.e("LYSDK", "中台下单失败: code=" + result.getCode()
						+ " ,msg= " + result.getMsg());
				return;
			}
		}
	}

	/* ====================中台下单接口 ============= */
	private MpResult getMpOrder(MPPayParams payParams, String BaseUrl) {
		// Sends eleven caller fields as the request map. Any exception, from the HTTP call or
		// elsewhere, returns null so that onPostExecute reports a failure.
		try {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("cpExtendParam", payParams.getCpExtendParam());
			paramsMap.put("gameUid", payParams.getGameUid());
			paramsMap.put("money", payParams.getMoney());
			paramsMap.put("propId", payParams.getPropId());
			paramsMap.put("propName", payParams.getPropName());
			paramsMap.put("roleId", payParams.getRoleId());
			paramsMap.put("roleName", payParams.getRoleName());
			paramsMap.put("sdkAccountId", payParams.getSdkAccountId());
			paramsMap.put("feepointId", payParams.getFeepointId());
			paramsMap.put("serverId", payParams.getServerId());
			paramsMap.put("serverName", payParams.getServerName());

			Log.i("LYSDK", "下单参数："+payParams.toString());
			if(TextUtils.isEmpty(BaseUrl)){
				BaseUrl = MPSERVER_URL;
			}
			Log.i("LYSDK", "getMpOrder baseUrl==" + BaseUrl);
			String result = LYHttpUtils.httpUPost(BaseUrl + "pay/order/pre",
					paramsMap);
			Log.d("LYSDK", "The mp order result is " + result);
			return parseMPOrderResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads code (0 if missing), data and msg ("" if missing). Returns null when result cannot be
	 * parsed as a JSON object.
	 */
	private MpResult parseMPOrderResult(String result) {
		try {
			JSONObject tmpJsonObject = new JSONObject(result);
			return new MpResult(tmpJsonObject.optInt("code"),
					tmpJsonObject.optString("data"),
					tmpJsonObject.optString("msg"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
}
