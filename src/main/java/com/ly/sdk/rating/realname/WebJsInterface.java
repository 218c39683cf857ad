/*
 * Bridge object that page JavaScript reaches through @JavascriptInterface methods. Most of these
 * methods wrap the call in a Handler Message whose what is a MESSAGE_TYPE value, so the receiving
 * code switches on those numbers and does the work on the handler's thread. callExitWeb instead
 * finishes the activity on its UI thread, and does nothing if no activity was supplied.
 */
package com.ly.sdk.rating.realname;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.ly.sdk.log.Log;

public class WebJsInterface {

	/**
	 * Each value becomes Message.what, and handlers match messages only by this number, so the
	 * values must stay distinct.
	 */
	public enum MESSAGE_TYPE {
		DEFAULT(0),
		QRCODELOGIN(1),
		REALNAME_ENVIRONMENT(2),
		REALNAME_RESULT(3),
		OPENACCOUNTMANNAGEVIEW(4),
		VERKFICATIONCODE(5),
		REALNAMEAUTHENTICATION(6);

		int value;

		MESSAGE_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private Handler handler;

	private BaseActivity activity;
	
	/** Instantiate the interface with the handler that receives the JS messages */
	public WebJsInterface(Handler handler) {
		this.handler = handler;
		// With this constructor callExitWeb has no activity and returns without doing anything.
		activity = null;
	}

	public WebJsInterface(BaseActivity activity, Handler handler) {
		this.handler = handler;
		this.activity = activity;
	}
	
   @JavascriptInterface
	public void callback(String account, String password, String clientOS) {
		Log.i("JS callback", "js call back executed");

		// obtainMessage takes a pooled Message that already targets this handler.
		Message message = handler.obtainMessage();
		message.what = MESSAGE_TYPE.QRCODELOGIN.getValue();
		Bundle bundle = new Bundle();
		bundle.putString("account", account);
		bundle.putString("password", password);
		bundle.putString("clientOS", clientOS);
		message.setData(bundle);
		handler.sendMessage(message);

	}

   @JavascriptInterface
	public void callExitWeb() {
   	Log.i("JS callExitWeb", "js call back executed");
		 if (activity == null) {
			 return;
		 }
   	// finish runs on the activity's UI thread because this method is called on a WebView
   	// background thread.
   	activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}

   @JavascriptInterface
	public void callOpenAccountMannageView(){
		Log.i("JS", "callOpenAccountMannageView js call back executed: ");
		Log.i("JS callRealNameEnvironment", "js call back executed");
		// Posts an OPENACCOUNTMANNAGEVIEW message with no data.
		Message message = handler.obtainMessage();
		message.what = MESSAGE_TYPE.OPENACCOUNTMANNAGEVIEW.getValue();
		handler.sendMessage(message);
	}

   @JavascriptInterface
	public void callRealNameEnvironment() {
		Log.i("JS callRealNameEnvironment", "js call back executed");

		Message message = handler.obtainMessage();
		message.what = MESSAGE_TYPE.REALNAME_ENVIRONMENT.getValue();
		handler.sendMessage(message);
	}

   @JavascriptInterface
	public void callRealNameBack(String jsonStr) {
		Log.i("JS callRealNameBack", "js call back executed");

		Message message = handler.obtainMessage();
		// Passes the raw string as obj; RealNameWebView closes its dialog only when this string is
		// "1".
		message.obj = jsonStr;
		message.what = MESSAGE_TYPE.REALNAME_RESULT.getValue();
		handler.sendMessage(message);
	}



	
}
