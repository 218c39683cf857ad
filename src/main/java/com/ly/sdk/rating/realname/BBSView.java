/*
 * Hosts a web page inside the SDK's activity, set up according to a view type from WebTypeEnum,
 * and links the page with native code. The constructor inflates the layout through BaseView and
 * applies WebView settings: cookies and DOM storage for the user-centre type, zoom and viewport
 * for the others. It also installs a JsAndroid interface that posts to the main-thread handler,
 * and loads the URL only when a network is connected. The WebViewClient keeps same-site links in
 * the WebView with a Referer header and sends other links to openOutside. Attach and detach adjust
 * the host activity's bars, theme and orientation per type, and file-chooser results return
 * through onActivityResult, which completes the pending upload callback.
 */
package com.ly.sdk.rating.realname;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.utils.GUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BBSView extends BaseView {

	/**
	 * Replaced in the constructor by the screen height in pixels; 1300 only holds until then.
	 */
	private  int windowHeight = 1300;
	/**
	 * Overwritten by the constructor argument; it selects the WebView settings and the branches in
	 * onAttachedToWindow and onVisibilityChanged.
	 */
	private int type = WebTypeEnum.BBS_VIEW_ID.getValue();
	private boolean isCancelDialog = false;

    /**
     * Request code used by every chooser launch; onActivityResult ignores results carrying any
     * other code.
     */
    public static final int FILECHOOSER_RESULTCODE = 298801;
    /**
     * Single-URI callback stored by the openFileChooser overloads; kept until onActivityResult
     * hands it a result and clears it.
     */
    private ValueCallback<Uri> mUploadMessage;

    public WebView webview;
    public ProgressBar progressBar;
    BaseActivity activityMgr;
    LayoutInflater inflater;
    private String mUrl;
    private Dialog dialog;
    /**
     * Multi-URI callback stored by onShowFileChooser; onActivityResult answers it in preference to
     * mUploadMessage.
     */
    public ValueCallback<Uri[]> uploadMessage;
    
	/**
	 * Needs a BaseActivity because that activity launches intents, shows toasts and owns the title
	 * and bottom bars changed on attach and detach; a null or empty url loads nothing.
	 */
	public BBSView(final BaseActivity iAcMgr, String url, int type) {
		super(iAcMgr, ResUtil.getLayoutId(iAcMgr.getBaseContext(), "ly_bbs_view"));
		
		this.type = type;
		activityMgr = iAcMgr;
		
		mUrl = url;
		inflater = LayoutInflater.from(getContext());
		Log.i("cmge", "RealNameActivity");


		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		windowHeight = displayMetrics.heightPixels;


		// The layout must contain ly_bbs_webview and ly_bbs_pbar, because the chrome client uses
		// the progress bar on every progress event.
		webview = (WebView) this.mainView.findViewById(ResUtil.getId(getContext(), "ly_bbs_webview"));
		webview.setBackgroundColor(Color.parseColor("#fff2ebdc")); 
		
		//初始化进度条
		if (WebTypeEnum.BBS_VIEW_ID.getValue() == type || WebTypeEnum.WEIXIN_STORE_VIEW_ID.getValue() == type) {
			progressBar = (ProgressBar) this.mainView.findViewById(ResUtil.getId(getContext(), "ly_bbs_pbar"));
		} else {
			progressBar = (ProgressBar) this.mainView.findViewById(ResUtil.getId(getContext(), "ly_bbs_pbar"));
		}
		
		webview.requestFocus();
		
		// Only the user-centre type gets DOM storage, third-party cookies and a ban on mixed
		// content; every other type gets zoom, wide viewport and content access instead.
		if (type == WebTypeEnum.USER_CENTRY_VIEW_ID.getValue()) {
			String APP_CACHE_DIRNAME = iAcMgr.getFilesDir().getAbsolutePath()
			                    + "/TapTapForumWebCache";
		    // Creates the cookie sync singleton for this activity before CookieManager is
		    // configured.
		    CookieSyncManager.createInstance(iAcMgr);
		    webview.getSettings().setDomStorageEnabled(true); //开启DOM存储
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			    CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true); //支持第三方cookie
			    webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); //不允许混合内容
			}
			//不使用应用缓存
			webview.getSettings().setAppCacheEnabled(false);
			//不使用缓存
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			//支持多窗口开关
			webview.getSettings().setSupportMultipleWindows(true);
			//设置app缓存路径
			webview.getSettings().setAppCachePath(APP_CACHE_DIRNAME);
			// Removes interface names that some platform versions register on every WebView, so
			// page scripts cannot reach objects under those names.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){ //移除系统注入的js接口
			    webview.isHardwareAccelerated();
			    webview.removeJavascriptInterface("searchBoxJavaBridge_");
		        webview.removeJavascriptInterface("accessibility");
		        webview.removeJavascriptInterface("accessibilityTraversal");
			}
		} else {
			//不使用缓存
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			//是否支持页面缩放
			webview.getSettings().setSupportZoom(true);
			//是否显示页面缩放按钮
			webview.getSettings().setBuiltInZoomControls(true);
			//是否支持viewport
			webview.getSettings().setUseWideViewPort(true);
	 		//是否允许访问内容页面信息
			webview.getSettings().setAllowContentAccess(true);
		}
		//是否允许文件访问
		webview.getSettings().setAllowFileAccess(true);
		//是否使用概述（Overview）模式加载网页
		webview.getSettings().setLoadWithOverviewMode(true);
		//是否允许h5和js通信
		webview.getSettings().setJavaScriptEnabled(true);
		//是否允许js通过window.open()自动打开窗口
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		//添加js接口
		webview.addJavascriptInterface(new WebJsInterface(activityMgr, handler),
				"JsAndroid");
		
		//页面加载回调
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				if (url.contains(".com/sdkv2") || url.contains("kf.s") || url.contains("kf2.s")
					|| url.contains("e.com/sdkv2") || url.contains("kf.c") || url.contains("kf2.c")) {
					
				} else {
					if (type == WebTypeEnum.BBS_VIEW_ID.getValue()
						 || type == WebTypeEnum.REALNAME_VIEW_ID.getValue()) {
						
					} else if (type == WebTypeEnum.CHARGE_REALNAME_VIEW_ID.getValue()) {
						
					} else {
						
					}
				}
				
			    super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				
				super.onPageStarted(view, url, favicon);
			}

			// Every path returns true except a failed tel: launch, so the WebView never follows a
			// link on its own. tel: opens the dialer, taptap: is swallowed, other-site links go to
			// openOutside, and same-site links are reloaded here.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//电话链接交给系统处理
				if (url.startsWith("tel:")) {
					try {
						final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						activityMgr.startActivity(intent);

					} catch (final Exception e) {
						// If no activity can take the tel: intent, returning false lets the
						// WebView handle the URL itself.
						return false;
					}

					return true; 
				} else if (url.startsWith("taptap:")) {
					return true;
				}
				
				if (openOutside(activityMgr, url, mUrl)) {
					return true;
				}
				//带上当前页面作为Referer重新加载
				Map<String, String> extraHeaders = new HashMap<String, String>();
	            // getUrl can be null before the first page commits; then no Referer header is
	            // sent.
	            if (view.getUrl() != null) {
	              extraHeaders.put("Referer", view.getUrl());
	            }
	            view.loadUrl(url, extraHeaders);
				return true;
			}
			
        });
		webview.setWebChromeClient(new ABCWebChromeClient());
		// With no connection only a toast appears and the page is never loaded; nothing retries
		// later.
		if (!isNetworkConnected(getContext())) {
			activityMgr.showToastMsg(ResUtil.getStringFromRes(getContext(), 
        			ResUtil.getStringId(getContext(), "ly_no_netwrok_connected")));
		} else {
			if (url != null && !"".equals(url)) {
				webview.loadUrl(url);
			}
		}
	}
    
    /**
     * 判断当前网络是否已连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A device that is still connecting counts as connected; a null active network gives
        // false.
        return ni != null && ni.isConnectedOrConnecting();
    }
    
	/**
	 * 其他站点的链接不在带js接口的页面里打开:网页链接交给系统浏览器,其他协议的不打开
	 * @return 链接不是pageUrl同一站点时为true
	 */
	static boolean openOutside(Activity activity, String url, String pageUrl) {
		// Uri.parse does not validate, so a malformed string gives a null host and is treated as
		// another site.
		Uri target = Uri.parse(url);
		// String.valueOf turns a null pageUrl into the text "null", which has no host, so every
		// link then counts as another site.
		Uri page = Uri.parse(String.valueOf(pageUrl));
		// A non-null host is required, so hostless links such as mailto: are never kept inside the
		// WebView.
		if (target.getHost() != null && TextUtils.equals(target.getHost(), page.getHost())
				&& TextUtils.equals(target.getScheme(), page.getScheme())) {
			return false;
		}
		// Only http and https are handed to the external browser; any other scheme is dropped but
		// still reported as handled.
		if ("http".equals(target.getScheme()) || "https".equals(target.getScheme())) {
			try {
				// If no browser is installed, the exception is swallowed and the link does
				// nothing.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, target));
			} catch (Exception e) {
			}
		}
		return true;
	}

	public int getType() {
		return type;
	}


	@Override
	public void onClick(View v) {
	}
	
	
	/**
	 * WebJsInterface is given this handler. Dispatching here keeps WebView and activity calls on
	 * the main thread, because JavaScript interface methods run on a WebView background thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The page asked for its environment; the reply is pushed back by calling the page's
			// setup function.
			if(msg.what == WebJsInterface.MESSAGE_TYPE.REALNAME_ENVIRONMENT.getValue()) {
				getRealNameEnvironment(activityMgr);

			} else if(msg.what == WebJsInterface.MESSAGE_TYPE.REALNAME_RESULT.getValue()) {
				Log.i("LYSDK" ,"js REALNAME_RESULT = "+msg.obj.toString());
				// Only the string "1" finishes the host activity; any other result keeps the page
				// open. msg.obj must be non-null here.
				if ("1".equals(msg.obj.toString())) {
					Log.i("LYSDK" ,"js REALNAME_RESULT finish Activity");
					activityMgr.finish();
				}
			} else if(msg.what == WebJsInterface.MESSAGE_TYPE.OPENACCOUNTMANNAGEVIEW.getValue()) {
				activityMgr.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
				
			} else if(msg.what == WebJsInterface.MESSAGE_TYPE.REALNAMEAUTHENTICATION.getValue()) {
				try {
					JSONObject jsonO = new JSONObject((String) msg.obj);
			    	//获取姓名
			    	String authName = jsonO.optString("a");
			    	// 获取身份证号码
			    	String authCid = jsonO.optString("b");
			    	// 获取手机号码
			    	String authPhone = jsonO.optString("c");
			    	// 获取验证码
			    	String authCode = jsonO.optString("d");
			    } catch (Exception e) {
					
				}

			} else if(msg.what == WebJsInterface.MESSAGE_TYPE.VERKFICATIONCODE.getValue()) {
			}
		}
	};
	
	// 移除时恢复界面并清理webview
	@Override
	protected void onDetachedFromWindow() {
		Log.i("LYSDK", "BBSView onDetachedFromWindow() called");
		// Restores the host activity's full-screen look with no title or close button, for
		// whatever view is shown next.
		activityMgr.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);     //隐藏status bar  
		activityMgr.showTitileCloseButton(false); //隐藏右上角返回按钮
		activityMgr.showTitleBar(false);  //隐藏标题
		activityMgr.setTitleDesc(View.GONE, "");
		
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webview.getSettings().setDisplayZoomControls(false);
		}
	    // Clears the cache and deletes the WebView database files so the next page starts without
	    // this page's data. destroy comes last because the WebView cannot be used afterwards, so
	    // this view cannot be used again after detaching.
	    webview.clearCache(true);
	    getContext().deleteDatabase("webview.db");
	    getContext().deleteDatabase("webviewCache.db");
	    webview.destroy();
	    
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onAttachedToWindow() {
		
		// The title bar is shown first, and each type branch below may hide it again.
		activityMgr.showTitleBar(true);
		
		String title = null;
		// Service type: an absolute http(s) URL hides the bar again. A URL containing qrcode
		// returns early and keeps the current orientation; any other URL forces portrait.
		if (WebTypeEnum.SERVICE_VIEW_ID.getValue() == type) {
			title = ResUtil.getStringFromRes(getContext(), ResUtil.getStringId(getContext(), "ly_dragon_cust"));
			if (this.mUrl.contains("http://") || this.mUrl.contains("https://")) {
				activityMgr.showTitleBar(false);
			}
			if (this.mUrl.contains("qrcode")) {
				activityMgr.setTitleDesc(View.VISIBLE, title);
				super.onAttachedToWindow();
				return;
			}
			if (activityMgr.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				activityMgr.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
		} else if (WebTypeEnum.USER_CENTRY_VIEW_ID.getValue() == type
				|| WebTypeEnum.GAME_ZONE_VIEW_ID.getValue() == type
				|| WebTypeEnum.MESSAGE_VIEW_ID.getValue() == type
				|| WebTypeEnum.NEW_VIEW_ID.getValue() == type) {
			// These types appear as a transparent overlay: both bars are hidden, the dialog theme
			// is set, and this view, mainView and the WebView are all made transparent.
			activityMgr.showTitleBar(false);
			activityMgr.showBottomBar(false);
			
			this.setBackgroundColor(ResUtil.getColorFromRes(this.getContext(), //-透明
					android.R.color.transparent));	
			
			activityMgr.setTheme(ResUtil.getStyleId(activityMgr, "ly_DialogTheme"));
			
			this.mainView.setBackgroundColor(ResUtil.getColorFromRes(this.getContext(), //-透明
					android.R.color.transparent));
			
			webview.setBackgroundColor(ResUtil.getColorFromRes(this.getContext(), //-透明
					android.R.color.transparent));
			
			// Schedules a redraw so the transparent backgrounds take effect.
			this.postInvalidate(); //刷新界面
			
		} else if (WebTypeEnum.BBS_VIEW_ID.getValue() == type) {
			activityMgr.showTitleBar(false);
			activityMgr.showBottomBar(false);
			
			if (activityMgr.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				activityMgr.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			title = ResUtil.getStringFromRes(getContext(), ResUtil.getStringId(getContext(), "ly_m_title_bbs"));
		} else if (WebTypeEnum.REALNAME_VIEW_ID.getValue() == type 
				|| WebTypeEnum.CHARGE_REALNAME_VIEW_ID.getValue() == type) {
			// Real-name types show an empty title together with a close button.
			title = "";
			activityMgr.showTitileCloseButton(true);
		} else {
			activityMgr.showTitileCloseButton(true);
			title = ResUtil.getStringFromRes(getContext(), ResUtil.getStringId(getContext(), "ly_m_title_bbs"));
		}

		// Reached by every path except the qrcode early return; title is still null when the
		// user-centre group branch ran.
		activityMgr.setTitleDesc(View.VISIBLE, title);

		super.onAttachedToWindow();
	}

	/**
	 * Drives the progress bar and sends the page's file-chooser requests to the host activity
	 * under FILECHOOSER_RESULTCODE.
	 */
	class ABCWebChromeClient extends WebChromeClient{ 

        public void onReceivedSslError(WebView view, SslErrorHandler handler,  
                SslError error) { 
        	
            handler.cancel();  
        }
        
        @Override
    	public void onProgressChanged(WebView view, int newProgress) { //载入进度改变而触发
    		progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(newProgress);
			// When progress first reports 1 percent, the WebView is stretched to fill its parent.
			if (1 == newProgress) {
				ViewGroup.LayoutParams params = webview.getLayoutParams();
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				webview.setLayoutParams(params);
            }
			// The bar stays visible from the first progress event until progress reaches 100.
			if(newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
        
        /**
         * File-chooser entry points for older platforms: each stores the single-URI callback and
         * opens a chooser for any image type.
         */
        protected void openFileChooser(ValueCallback uploadMsg,  String acceptType)  
        {   
        	mUploadMessage = uploadMsg;  
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
            i.addCategory(Intent.CATEGORY_OPENABLE);  
            i.setType("image/*");  
            activityMgr.startActivityForResult(Intent.createChooser(i,  
                    "File Browser"), FILECHOOSER_RESULTCODE);  
        }  
          
        protected void openFileChooser(ValueCallback<Uri> uploadMsg)  
        {  
        	mUploadMessage = uploadMsg;  
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
            i.addCategory(Intent.CATEGORY_OPENABLE);  
            i.setType("image/*");  
            activityMgr.startActivityForResult(Intent.createChooser(i, "File Chooser"),  
                    FILECHOOSER_RESULTCODE);  
        }  
          
        public void openFileChooser(ValueCallback<Uri> uploadMsg,  
                String acceptType, String capture)  
        {  
        	mUploadMessage = uploadMsg;  
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
            i.addCategory(Intent.CATEGORY_OPENABLE);  
            i.setType("image/*");  
            activityMgr.startActivityForResult(Intent.createChooser(i,  
                    "File Browser"), FILECHOOSER_RESULTCODE);  
        	
        }  
          
        @Override
        public boolean onShowFileChooser(WebView mWebView,  
                ValueCallback<Uri[]> filePathCallback,  
                WebChromeClient.FileChooserParams fileChooserParams)  
        {  
        	 
        	// A callback still waiting is answered with null before it is replaced, so it is never
        	// left without a value.
        	if(uploadMessage != null){
       		 	uploadMessage.onReceiveValue(null);
                 uploadMessage = null;

       	 	}	
   		 
            uploadMessage = filePathCallback;  
            // The intent follows the accept types and options the page declared on its file input.
            Intent intent = fileChooserParams.createIntent();  
            try  
            {  
            	activityMgr.startActivityForResult(intent, FILECHOOSER_RESULTCODE) ;
            } catch (ActivityNotFoundException e) {
                // Returning false means the WebView will not expect this callback to be called, so
                // it is dropped here.
                uploadMessage = null;  
                Toast.makeText(activityMgr.getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();  
                return false;
            }  
            return true;
        }  
	}

    /**
     * The host activity must forward its results here. The Lollipop-style callback is answered
     * when it is pending; otherwise the single-URI callback is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {         
        if(requestCode == FILECHOOSER_RESULTCODE){ 
            if (null == mUploadMessage && null == uploadMessage)  
                return;  
                      
            // A cancelled or empty result gives null, which still completes the callback so the
            // page does not keep waiting.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData(); 
            
            if (uploadMessage != null) 
            {
                onActivityResultAboveL(requestCode, resultCode, data);
          } else if (mUploadMessage != null) 
          {  
          	mUploadMessage.onReceiveValue(result);  
          	mUploadMessage = null;  
          } 
        }       
        
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data)
    {
        if (requestCode != FILECHOOSER_RESULTCODE ||uploadMessage == null) {
            return;
        }
        // null (cancelled, or no data) tells the page that nothing was chosen.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {

                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Multi-select results arrive as ClipData, one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces the clip list with one Uri; for example, one picked image
                // with both fields set yields a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessage.onReceiveValue(results);
        uploadMessage = null;
    }
    
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// Acts only when the view with id ly_webview_content becomes visible.
		if (visibility == View.VISIBLE && changedView.getId() == 
				ResUtil.getId(getContext(), "ly_webview_content")) {
			// The user-centre type reapplies the dialog theme and transparent backgrounds each
			// time the content is shown again.
			if (WebTypeEnum.USER_CENTRY_VIEW_ID.getValue() == type) {
				activityMgr.setTheme(ResUtil.getStyleId(activityMgr, "ly_DialogTheme"));
				this.mainView.setBackgroundColor(ResUtil.getColorFromRes(changedView.getContext(), //-透明
						android.R.color.transparent));
				webview.setBackgroundColor(ResUtil.getColorFromRes(changedView.getContext(), //-透明
						android.R.color.transparent));
				
				String url = webview.getUrl(); 
				if (url != null && (url.contains(".com/sdkv2") || url.contains("kf.s") || url.contains("kf2.s")
						|| url.contains("e.com/sdkv2") || url.contains("kf.c") || url.contains("kf2.c"))) {
					
				}
			} else if (WebTypeEnum.GAME_ZONE_VIEW_ID.getValue() == type
					|| WebTypeEnum.MESSAGE_VIEW_ID.getValue() == type) {
				// Game-zone and message types also hide the bottom bar, while the store type below
				// shows it.
				activityMgr.setTheme(ResUtil.getStyleId(activityMgr, "ly_DialogTheme"));
				this.mainView.setBackgroundColor(ResUtil.getColorFromRes(changedView.getContext(), //-透明
						android.R.color.transparent));
				webview.setBackgroundColor(ResUtil.getColorFromRes(changedView.getContext(), //-透明
						android.R.color.transparent));
				activityMgr.showBottomBar(false);
			} else if (WebTypeEnum.WEIXIN_STORE_VIEW_ID.getValue() == type) {
				activityMgr.showBottomBar(true);
			}
		}
		
		super.onVisibilityChanged(changedView, visibility);
	}
	
	
	/**
	 * 获取实名环境并传给页面的js
	 * @param activity
	 */
	public void getRealNameEnvironment(Activity activity) {
		// Builds {userId, deviceId, channelId} and passes it to the page as
		// javascript:setup({...}). Nothing is sent when there is no user token; if a put fails,
		// the partly filled object is still sent.
		Log.i("LYSDK", "getRealNameEnvironment == ");
		JSONObject jsonObject = new JSONObject();
		if (LYSDK.getInstance().getUToken() == null) {
			return;
		}
	    try {
			jsonObject.put("userId", LYSDK.getInstance().getUToken().getUserID());
			jsonObject.put("deviceId", GUtils.getDeviceID(LYSDK.getInstance().getApplication()));
			jsonObject.put("channelId", LYSDK.getInstance().getCurrChannel());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String environment = jsonObject.toString();
		Log.i("LYSDK", "environment  = "+environment);
		// JSON text is also a valid JavaScript object literal, so it can be inserted directly as
		// the call's argument.
		final String content = "javascript:setup("+environment+")";
		Log.i("LYSDK", "content  = "+content);
		// Before KITKAT there is no evaluateJavascript, so a javascript: URL runs the call
		// instead; in both cases the script's return value is ignored.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){ 
			webview.loadUrl(content);
		} else { //调用js脚本
			webview.evaluateJavascript(content, new ValueCallback<String>() {
				
				@Override
				public void onReceiveValue(String value) {
				}
			});
		}

	}
}
