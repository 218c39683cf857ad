/*
 * Turns a download that a page starts into an ACTION_VIEW intent for its URL, so another app such
 * as a browser fetches the file.
 */
package com.meta.android.mpg.mix.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.meta.android.mpg.mix.util.ContextProvider;
import com.meta.android.mpg.mix.util.LogUtil;

/**
 * Hands a download a page starts to the system (the browser).
 */
public class WebDownloadListener implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the intent is started from the application context, not from
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ContextProvider.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("no app for download", url);
        }
    }
}
