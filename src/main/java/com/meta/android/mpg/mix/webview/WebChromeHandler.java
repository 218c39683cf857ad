/*
 * Opens the system file picker when a page's file input asks for one, then passes the chosen files
 * back to the page. onShowFileChooser keeps the page's callback and starts the picker from the
 * fragment if one was given, or else from the activity. The host must forward its own
 * onActivityResult to this handler's, which delivers the result once and then clears the callback.
 */
package com.meta.android.mpg.mix.webview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the SDK's web pages: opens the system file picker for an input of type file
 * and hands the picked files back to the page through onActivityResult.
 */
public class WebChromeHandler extends WebChromeClient {
    /**
     * The picker is started with this request code, and onActivityResult ignores results that
     * carry any other code.
     */
    public static final int REQUEST_FILE_CHOOSER = 1021;

    private Activity activity;
    private Fragment fragment;
    private ValueCallback<Uri[]> filePathCallback;

    public WebChromeHandler(Activity activity) {
        this.activity = activity;
    }

    public WebChromeHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // An earlier request that is still pending is cancelled with null before the new callback
        // replaces it, so the earlier file input is not left waiting.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent intent = params.createIntent();
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        } else {
            activity.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        }
        // Returning true tells WebView the chooser is handled here and the callback will be called
        // later.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        // parseResult gives null when the picker was cancelled, which the page sees as no file
        // chosen.
        filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        // Cleared so that a second result with the same code does nothing.
        filePathCallback = null;
    }
}
