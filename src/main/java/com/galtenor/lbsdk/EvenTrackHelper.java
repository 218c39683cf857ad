/*
 * Keeps one shared helper that registers a single broadcast receiver for the download component's
 * error, progress and extraction broadcasts, and passes the events to an UpdateCallBack through
 * ProgressReceiver. Callers get the shared instance, call setUpdateEventTrack to start listening,
 * and call release to unregister. The application context is the one that is kept.
 */
package com.galtenor.lbsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.galtenor.lbsdk.base.ReceiverUtil;

public class EvenTrackHelper {
    private static EvenTrackHelper instance;
    private BroadcastReceiver receiver;
    private Context context;

    boolean updateEnabled = true;
    boolean mergeEnabled = true;

    private EvenTrackHelper(Context context){
        this.context = context;
    }

    /**
     * The instance is created lazily with a double check. Only the first caller's context is used;
     * context arguments on later calls are ignored.
     */
    public static EvenTrackHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (EvenTrackHelper.class) {
                if (instance == null) {
                    instance = new EvenTrackHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Unregisters only if setUpdateEventTrack has already built a receiver. The receiver reference
     * is kept after unregistering.
     */
    public void release() {
        if (receiver != null) {
            ReceiverUtil.unregisterReceiver(context, receiver);
        }
    }

    public void setUpdateEventTrack(UpdateCallBack callBack) {
        // The receiver is built only once. A later call keeps the first callback and registers
        // that same receiver again with a new filter.
        if (receiver == null) {
            receiver = new ProgressReceiver(this, callBack);
        }
        IntentFilter filter = new IntentFilter();
        // The package name is joined with no separator. For package "a.b" this gives
        // "a.bcom.galtenor.open.downloadcomponent.error". The progress action below has no
        // package prefix.
        filter.addAction(context.getPackageName() + "com.galtenor.open.downloadcomponent.error");
        filter.addAction("com.galtenor.open.action.downloadcomponent.progress");
        filter.addAction(context.getPackageName() + ".action.downloadcomponent.extracted");
        ReceiverUtil.registerReceiver(context, receiver, filter);
    }

    public interface UpdateCallBack {
        void onStart();

        void onDownloadProgress(int progress);

        void onMergeStart();

        void onMergeProgress(int progress);

        void onError(String tag);
    }

}
