/*
 * Hosts a WebView that shows real-name pages inside a Dialog, and dismisses that Dialog when the
 * page reports success. The constructor reads the screen height and resolves the WebView and
 * progress bar. It applies settings that depend on the view type, installs a WebJsInterface named
 * "JsAndroid" that posts to a main-looper handler, and sets the navigation and progress clients.
 * It loads the URL only if the network is up and the URL is not empty. Page calls come in as
 * handler messages: an environment request makes getRealNameEnvironment pass user, device and
 * channel data into the page's setup function, and a result of "1" closes the dialog.
 */
package com.ly.sdk.rating.realname;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.util.DisplayMetrics;
import android.view.Display;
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

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.utils.GUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class RealNameWebView extends BaseView {

    public WebView webview;
    public ProgressBar progressBar;

    LayoutInflater inflater;

    /**
     * The owning dialog; handleMessage dismisses it when the page reports a successful
     * verification.
     */
    private Dialog mDialog;
    /**
     * Initial URL, also passed to BBSView.openOutside on each navigation so that check can compare
     * against the starting page.
     */
    private String mUrl;

    /**
     * The constructor overwrites the 1300 default with the display's real height in pixels.
     */
    private int windowHeight = 1300;
    private boolean isCancelDialog = false;

    private Activity mActivity;

    public RealNameWebView(Dialog dialog, String url, final int type) {
        super(LYSDK.getInstance().getContext(), ResUtil.getLayoutId(LYSDK.getInstance().getApplication(), "ly_bbs_view"));
        this.mDialog = dialog;
        this.mUrl = url;
        // Used to start intents for tel: links and handed to BBSView.openOutside.
        this.mActivity = LYSDK.getInstance().getContext();
        inflater = LayoutInflater.from(getContext());

        Log.i("LYSDK", "RealNameActivity");
        WindowManager mWm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mOutMetrics = new DisplayMetrics();
        Display mDisplay = mWm.getDefaultDisplay();
        mDisplay.getMetrics(mOutMetrics);
        windowHeight = mOutMetrics.heightPixels;
        webview = (WebView) mainView.findViewById(ResUtil.getId(getContext(), "ly_bbs_webview"));
        webview.setBackgroundColor(Color.parseColor("#fff2ebdc"));
        // Both branches look up the same "ly_bbs_pbar" id, so every type ends up with the same
        // progress bar.
        if (WebTypeEnum.BBS_VIEW_ID.getValue() == type || WebTypeEnum.WEIXIN_STORE_VIEW_ID.getValue() == type) {
            progressBar = (ProgressBar) mainView.findViewById(ResUtil.getId(getContext(), "ly_bbs_pbar"));
        } else {
            progressBar = (ProgressBar) mainView.findViewById(ResUtil.getId(getContext(), "ly_bbs_pbar"));
        }
        webview.requestFocus(); // 获取焦点
        // The user-centre type gets DOM storage, third-party cookies and blocked mixed content
        // (the last two only on Lollipop and later), plus no app cache. Every other type gets
        // zoom, a wide viewport and content access instead.
        if (type == WebTypeEnum.USER_CENTRY_VIEW_ID.getValue()) {
            String APP_CACHE_DIRNAME = LYSDK.getInstance().getContext().getFilesDir().getAbsolutePath()
                    + "/TapTapForumWebCache";
            // The CookieSyncManager instance is created before cookie settings are used, which
            // older WebView releases expect.
            CookieSyncManager.createInstance(LYSDK.getInstance().getContext());
            webview.getSettings().setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
                webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            webview.getSettings().setAppCacheEnabled(false);
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webview.getSettings().setSupportMultipleWindows(true);
            // 设置缓存路径
            webview.getSettings().setAppCachePath(APP_CACHE_DIRNAME);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webview.isHardwareAccelerated();
                // Removes JavaScript bridges that older WebView releases register by default, so
                // pages cannot reach them.
                webview.removeJavascriptInterface("searchBoxJavaBridge_");
                webview.removeJavascriptInterface("accessibility");
                webview.removeJavascriptInterface("accessibilityTraversal");
            }
        } else {
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webview.getSettings().setSupportZoom(true);
            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setAllowContentAccess(true);
        }
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setLoadWithOverviewMode(true);

        // JavaScript has to be on for the "JsAndroid" bridge and for the setup(...) script run by
        // getRealNameEnvironment.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 添加js交互接口类，别名 JsAndroid
        webview.addJavascriptInterface(new WebJsInterface(handler), "JsAndroid");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (url.contains(".com/sdkv2") || url.contains("kf.s") || url.contains("kf2.s")
                        || url.contains("e.com/sdkv2") || url.contains("kf.c") || url.contains("kf2.c")) {
                } else {
                    if (type == WebTypeEnum.BBS_VIEW_ID.getValue() || type == WebTypeEnum.REALNAME_VIEW_ID.getValue()
                            || type == WebTypeEnum.CHARGE_REALNAME_VIEW_ID.getValue()) {
                    } else {
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to the system dialer through ACTION_VIEW; if no activity can
                // handle the intent, returning false lets the WebView try to load the link itself.
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mActivity.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                } else if (url.startsWith("taptap:")) {
                    return true;
                } else {
                    // If BBSView.openOutside returns true for this link, the WebView does not load
                    // it.
                    if (BBSView.openOutside(mActivity, url, mUrl)) {
                        return true;
                    }
                    Map<String, String> extraHeaders = new HashMap<String, String>();

                    // Sends the current page as Referer; on the first navigation getUrl can be
                    // null, and then the header is left out.
                    if (view.getUrl() != null) {
                        extraHeaders.put("Referer", view.getUrl());
                    }

                    // The WebView loads the link here and the method returns true, so every
                    // in-page navigation is handled by this method and carries the Referer.
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
            }
        });
        webview.setWebChromeClient(new ABCWebChromeClient());

        // When there is no active connection nothing is loaded and the page stays blank.
        if (isNetworkConnected(getContext())) {
            if (url != null && !"".equals(url)) {
                webview.loadUrl(url);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns true only when an active network exists and is connected or connecting.
     * getActiveNetworkInfo returns null when there is no network, which gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so WebJsInterface posts
     * messages here. This handler uses the main looper, so dismissing the dialog and calling the
     * WebView happen on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WebJsInterface.MESSAGE_TYPE.REALNAME_ENVIRONMENT.getValue()) {
                getRealNameEnvironment();
                return;
            }

            if (msg.what == WebJsInterface.MESSAGE_TYPE.REALNAME_RESULT.getValue()) {
                Log.i("LYSDK", "js REALNAME_RESULT = " + msg.obj.toString());
                // Only the exact string "1" closes the dialog; "0" or any other value leaves the
                // page open.
                if ("1".equals(msg.obj.toString())) {
                    Log.i("LYSDK", "js REALNAME_RESULT finish Activity");
                    mDialog.dismiss();
                }
                return;
            }

            if (msg.what == WebJsInterface.MESSAGE_TYPE.REALNAMEAUTHENTICATION.getValue()) {
                String username = "";
                String idcard = "";
                String userId = "";
                String userTel = "";
                // Reads keys "a" to "d" from the JSON text; if parsing fails, all four keep their
                // empty-string defaults.
                try {
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    username = jsonObject.optString("a");
                    idcard = jsonObject.optString("b");
                    userId = jsonObject.optString("c");
                    userTel = jsonObject.optString("d");
                } catch (Exception e) {
                }
                return;
            }
            if (msg.what == WebJsInterface.MESSAGE_TYPE.VERKFICATIONCODE.getValue()) {
                return;
            }

        }
    };

    class ABCWebChromeClient extends WebChromeClient {

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时取消加载
            handler.cancel();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
            if (1 == newProgress) {
                ViewGroup.LayoutParams params = webview.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                webview.setLayoutParams(params);
            }
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Builds a JSON object with userId, deviceId and channelId and runs it in the page as
     * javascript:setup({...}). If a put throws JSONException, the keys after it are left out and
     * the partial object is still sent. handleMessage calls this on the main thread, which WebView
     * requires.
     */
    public void getRealNameEnvironment() {

        Log.i("LYSDK", "getRealNameEnvironment == ");

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", LYSDK.getInstance().getUToken().getUserID());
            jsonObject.put("deviceId", GUtils.getDeviceID(LYSDK.getInstance().getApplication()));
            jsonObject.put("channelId", LYSDK.getInstance().getCurrChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonev = jsonObject.toString();
        String s = "javascript:setup(" + jsonev + ")";
        // Older releases run the script through loadUrl with the javascript: scheme. Newer ones
        // use evaluateJavascript, and its callback ignores the returned value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webview.loadUrl(s);
        } else {
            webview.evaluateJavascript(s, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }
}
