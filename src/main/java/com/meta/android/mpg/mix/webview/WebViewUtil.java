package com.meta.android.mpg.mix.webview;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * WebView settings and calls into the page. All methods accept a null WebView.
 */
public class WebViewUtil {

    @SuppressLint("SetJavaScriptEnabled")
    public static void setup(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public static void destroy(WebView webView) {
        if (webView != null) {
            webView.stopLoading();
            webView.removeJavascriptInterface("MetaX");
            webView.destroy();
        }
    }

    public static void pause(WebView webView) {
        if (webView != null) {
            webView.onPause();
        }
    }

    public static void resume(WebView webView) {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Calls the page's global function fn with no arguments.
     */
    public static void callJsFunction(WebView webView, String fn) {
        if (webView != null) {
            webView.evaluateJavascript("javascript:" + fn + "()", null);
        }
    }

    /**
     * Calls the page's global function cbName with result as one string argument.
     */
    public static void callJsCallback(WebView webView, String cbName, String result) {
        if (webView != null) {
            webView.evaluateJavascript("javascript:" + cbName + "(" + JSONObject.quote(result) + ")", null);
        }
    }
}
