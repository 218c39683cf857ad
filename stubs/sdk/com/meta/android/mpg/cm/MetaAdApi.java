// Stand-in for the meta ad SDK (an outside ad service that can't be had). It shows a plain ad
// screen (AdActivity) for a position id > 0; the user's clicks on it drive the callbacks.
package com.meta.android.mpg.cm;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;

import com.meta.android.mpg.cm.api.IAdCallback;

public class MetaAdApi {
    public static final int ERROR_NO_AD = 1001;
    public static final int ERROR_SHOWING = 1002;
    public static final int ERROR_NOT_READY = 1003;

    private static MetaAdApi instance;
    IAdCallback current;

    public static synchronized MetaAdApi get() {
        if (instance == null) {
            instance = new MetaAdApi();
        }
        return instance;
    }

    public void showVideoAd(int posId, IAdCallback.IVideoIAdCallback callback) {
        show(posId, callback, true);
    }

    public void showInterstitialAd(int posId, IAdCallback callback) {
        show(posId, callback, false);
    }

    private void show(int posId, IAdCallback callback, boolean video) {
        Application app = ActivityThread.currentApplication();
        if (posId <= 0) {
            callback.onAdShowFailed(ERROR_NO_AD, "no ad for position " + posId);
        } else if (current != null) {
            callback.onAdShowFailed(ERROR_SHOWING, "an ad is on screen");
        } else if (app == null) {
            callback.onAdShowFailed(ERROR_NOT_READY, "ad service not ready");
        } else {
            current = callback;
            Intent intent = new Intent(app, AdActivity.class)
                    .putExtra(AdActivity.EXTRA_POS, posId)
                    .putExtra(AdActivity.EXTRA_VIDEO, video)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        }
    }
}
