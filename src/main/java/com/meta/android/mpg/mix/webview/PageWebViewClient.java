/*
 * Forwards a WebView's page events to one PageListener: the start and finish of each page, and an
 * error only when loading the main frame fails, so a failed image or script inside a page does not
 * mark the whole page as failed.
 */
package com.meta.android.mpg.mix.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Reports a page's start, end and main-frame errors to a PageListener.
 */
public class PageWebViewClient extends WebViewClient {

    public interface PageListener {
        void onPageFinished(String url);

        void onPageError(String url);

        void onPageStarted(String url);
    }

    private final PageListener listener;

    public PageWebViewClient(PageListener listener) {
        // The listener must not be null, because every callback uses it without a check.
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        listener.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onPageFinished(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // WebView calls this overload only on API 23 and later, so older devices report no errors
        // through it.
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            listener.onPageError(request.getUrl().toString());
        }
    }
}
