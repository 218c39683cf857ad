/*
 * A singleton analytics plugin that is always enabled and acts only on custom events, crash
 * reports and a cache timer. Custom events and crash reports are each sent from a new background
 * thread through PointReq. The four-argument init stores SDK version data in SDKInfoCache and
 * starts a self-rescheduling timer. Every TIME_DELAY milliseconds that timer pulls a batch of
 * cached points from PointDBHelper and uploads it. The other UpLoadInterface callbacks do nothing.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ly.sdk.point.PointDataProxy;
import com.tormerel.jtlyanalyticsV2.utils.DebugHelper;
import com.tormerel.jtlyanalyticsV2.utils.PointDBHelper;
import com.tormerel.jtlyanalyticsV2.utils.PointReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CmgeAnalytics extends AbsAnalytics {

    /**
     * The bound passed to createPointByCount on each timer run; it is read at every run, so a
     * change applies to the next batch.
     */
    public static int MSG_COUNT_LIMIT = 10;

    /**
     * 30 000 ms; read again each time the timer reschedules itself, so a change takes effect from
     * the next scheduling.
     */
    public static int TIME_DELAY = 1000 * 30;

    /**
     * Passed unchanged to every requestII call.
     */
    public static boolean POST_IMMEDIATE = true;

    private Handler handler;

    /**
     * The nested holder class creates the single instance on the first getInstance call, under the
     * JVM's class-initialisation locking.
     */
    private CmgeAnalytics(){}

    public static CmgeAnalytics getInstance(){
        return CmgeAnalyticsInstance.INSTANCE;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    /**
     * Since both isSupport and isTurnoff return true, isEnable is always true for this plugin.
     */
    @Override
    public boolean isTurnoff(Context context) {
        return true;
    }

    @Override
    public String getAnalyticsPluginName() {
        return "CmgeAnalytics";
    }

    @Override
    protected String getSimpleName() {
        return "CmgeAnalytics";
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void loginPoint(Context context, String useId) {
    }

    @Override
    public void registPoint(Context context, String type) {
    }

    @Override
    public void preOrder(Context context, HashMap<String, Object> hashMap) {
    }

    @Override
    public void payPoint(Context context, HashMap<String, Object> hashMap) {
    }

    @Override
    public void doPointRole(Context context, String eventName, HashMap<String, Object> hashMap) {

    }

    @Override
    public void doCustomizeEvent(Context context, String eventName, HashMap<String, Object> hashMap) {
        // Common data is rebuilt for each event. No BaseData is attached, so DistributionParams
        // returns the common data with the action and parameters merged in.
        DistributionParams data = new DistributionParams();
        data.setCommonData(CommonData.getCommonData().buildJson());
        data.setAction(eventName);
        data.setParams(hashMap);
        doRequestII(context,data);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    public void init(Context context, String sdk_version, String sdk_build,PointDataProxy dataProxy) {
        DebugHelper.context = context; //赋值上下文

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The first cache upload comes only after TIME_DELAY, by which point the values
        // below are stored. Calling init again starts a second, independent timer chain.
        postDelayed(context);

        SDKInfoCache.getInstance().sdkVersion = sdk_version;
        SDKInfoCache.getInstance().SDK_BUILD_VERSION = sdk_build;
        SDKInfoCache.getInstance().setPointDataProxy(dataProxy);
    }

    private void doRequestII(final Context context, final JsonParseInterface data) {

        new Thread() {
            @Override
            public void run() {
                PointReq.getInstance(context)
                        .requestII(data,POST_IMMEDIATE);
            }
        }.start();
    }

    public void doPointCache(final Context context) {
        new Thread() {
            @Override
            public void run() {
                // A null batch means there is nothing to upload; otherwise its key and value go to
                // doCaches together.
                Map.Entry<ArrayList<String>, String> batch = PointDBHelper.getDatabaseInstance(context)
                        .createPointByCount(MSG_COUNT_LIMIT);
                if (batch != null) {
                    PointReq.getInstance(context)
                            .doCaches(batch.getKey(), batch.getValue());
                }
            }
        }.start();
    }

    // 定时上报缓存的打点数据
    private void postDelayed(final Context context){
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doPointCache(context);
                // Each run calls postDelayed again, which makes a new Handler on the same thread
                // and schedules the next run, so uploads repeat for as long as that thread's
                // Looper runs.
                postDelayed(context);
            }
        },TIME_DELAY);
    }

    /**
     * 发送崩溃日志
     */
    public void doCrashReport(final Context context, final JsonParseInterface data) {

        // Takes the same path as custom events: sent on its own thread with POST_IMMEDIATE.
        new Thread() {
            @Override
            public void run() {
                PointReq.getInstance(context)
                        .requestII(data,POST_IMMEDIATE);
            }
        }.start();
    }

    private static class CmgeAnalyticsInstance{
        static CmgeAnalytics INSTANCE = new CmgeAnalytics();
    }
}
