/*
 * Shows a web page inside the app with JavaScript, DOM storage and a JavaScript bridge enabled.
 * The static start method packs a URL and title into the intent. onCreate sets the layout from
 * getLayoutId, which subclasses can override, then initView reads the extras, records the first
 * page as pageUrl, sets up the WebView and loads it. Links with the same scheme and host:port as
 * pageUrl stay in the view, other web links go to an outside app, and anything else is dropped.
 * Lifecycle callbacks pass pause, resume, destroy, back presses and activity results to the
 * WebView and its chrome handler.
 */
package com.meta.android.mpg.account.internal.feature.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.mix.web.JsBridge;
import com.meta.android.mpg.mix.util.LogUtil;
import com.meta.android.mpg.mix.webview.WebChromeHandler;

public class MpgWebActivity extends Activity {

    private static final String TAG = MpgWebActivity.class.getSimpleName();

    private WebView webView;
    private WebChromeHandler chromeClient;
    /**
     * The first page's address, the origin that isSupportedUrl checks every later navigation
     * against.
     */
    private String pageUrl;

    /**
     * A null context is ignored and an empty url falls back to the default page. A null title
     * leaves the layout's own title text.
     */
    public static void start(Context context, String url, String title) {
        if (context != null) {

            if (TextUtils.isEmpty(url)) {
                url = "https://cdn.app.example/app/userAgreement/certification.html";
            }

            Intent intent = new Intent(context, MpgWebActivity.class);
            intent.putExtra("extra_string_url", url);
            intent.putExtra("extra_string_title", title);

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    /**
     * Must run after setContentView, since every view is looked up by name in the current layout.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initView() {
        String url = getIntent().getStringExtra("extra_string_url");
        if (TextUtils.isEmpty(url)) {
            url = "https://cdn.app.example/app/userAgreement/certification.html";
        }
        // Stored before the client is installed, so shouldOverrideUrlLoading always has an origin
        // to compare with.
        pageUrl = url;
        String title = getIntent().getStringExtra("extra_string_title");

        ImageButton imageButton = findViewById(ResourceHelper.getViewId(this, "ibBack"));
        TextView textView = findViewById(ResourceHelper.getViewId(this, "tvTitle"));
        webView = findViewById(ResourceHelper.getViewId(this, "wvWebView"));

        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.d(TAG, "onPageFinished url = " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.d(TAG, "onPageStarted url = " + url);
            }

            // On API 21 and above the request is reduced to its URL and passed to the string
            // overload, so each request is logged once. The response comes from the default
            // implementation either way.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return this.shouldInterceptRequest(view, request.getUrl().toString());
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtil.d(TAG, "shouldInterceptRequest url = " + url);
                return super.shouldInterceptRequest(view, url);
            }

            // Every URL is consumed (returns true), so the WebView never navigates on its own.
            // With an https first page on host h, an https link to h loads here, while an http
            // link to h or an https link to another host goes outside.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isSupportedUrl(url)) {
                    LogUtil.d(TAG, "wvWebView loadUrl");
                    if (view != null) {
                        view.loadUrl(url);
                    }
                    return true;
                } else {
                    // Other web sites open outside this view, which carries the MetaX bridge; other
                    // schemes (file, content, ...) are refused.
                    LogUtil.d(TAG, "url not of this page's origin");
                    // Only plain web links are passed on. If no app handles the view intent, the
                    // exception is logged and the link is dropped.
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            LogUtil.d(TAG, "no app opens " + url);
                        }
                    }
                    return true;
                }
            }

        });
        // Registered before loadUrl so the bridge is present for the first page's script.
        webView.addJavascriptInterface(new JsBridge(webView), "MetaX");

        // Kept in a field so onActivityResult can pass results on to it.
        chromeClient = new WebChromeHandler(this);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Subclasses override this to supply another layout, which must still contain views named
     * ibBack, tvTitle and wvWebView.
     */
    protected int getLayoutId() {
        return ResourceHelper.getLayoutId(this, "mpg_account_activity_web");
    }


    /**
     * True for a web page of the same origin (scheme, host and port) as the page this activity
     * was started with.
     */
    private boolean isSupportedUrl(String url) {
        // Empty or non-web URLs are rejected before parsing. The authority includes the port, so a
        // link with an explicit port does not match one without.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            Uri uri = Uri.parse(url);
            Uri page = Uri.parse(pageUrl);
            return TextUtils.equals(uri.getScheme(), page.getScheme())
                    && TextUtils.equals(uri.getAuthority(), page.getAuthority());
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back first walks the WebView history and closes the screen only when there is none.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views. getLayoutId is overridable,
        // so a subclass's layout is used here.
        setContentView(getLayoutId());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView while the screen is hidden; onResume restarts it.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
