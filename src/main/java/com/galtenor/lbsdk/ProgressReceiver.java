package com.galtenor.lbsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the download component's broadcasts into UpdateCallBack events. The first progress of a
 * download is its start, the first progress of an extraction its merge start; 100 ends each, and
 * an error ends both. The extras are "progress" (int) and "tag" (String, the error).
 */
public class ProgressReceiver extends BroadcastReceiver {
    public static final String EXTRA_PROGRESS = "progress";
    public static final String EXTRA_TAG = "tag";

    private final EvenTrackHelper helper;
    private final EvenTrackHelper.UpdateCallBack callBack;
    private boolean downloading;
    private boolean merging;

    public ProgressReceiver(EvenTrackHelper helper, EvenTrackHelper.UpdateCallBack callBack) {
        this.helper = helper;
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || callBack == null) {
            return;
        }
        int progress = intent.getIntExtra(EXTRA_PROGRESS, 0);
        if (action.endsWith(".downloadcomponent.error")) {
            downloading = false;
            merging = false;
            callBack.onError(intent.getStringExtra(EXTRA_TAG));
        } else if (action.endsWith(".downloadcomponent.progress")) {
            if (!helper.updateEnabled) {
                return;
            }
            if (!downloading) {
                downloading = true;
                callBack.onStart();
            }
            callBack.onDownloadProgress(progress);
            downloading = progress < 100;
        } else if (action.endsWith(".downloadcomponent.extracted")) {
            if (!helper.mergeEnabled) {
                return;
            }
            if (!merging) {
                merging = true;
                callBack.onMergeStart();
            }
            callBack.onMergeProgress(progress);
            merging = progress < 100;
        }
    }
}
