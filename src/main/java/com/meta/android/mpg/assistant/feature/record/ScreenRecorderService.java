/*
 * Foreground service that carries the capture permission result to the recorder on Android 8.0 and
 * above. startForegroundWith packs the result code and Intent into extras and starts the service.
 * onStartCommand first posts a notification and enters the foreground, then forwards the result to
 * ScreenRecorder.onActivityResult, or stops itself when the data is missing. The service is not
 * bound, and START_NOT_STICKY keeps the system from restarting it after it is killed.
 */
package com.meta.android.mpg.assistant.feature.record;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.meta.android.mpg.mix.util.LogUtil;

/**
 * 屏幕录制辅助前台service
 */
public class ScreenRecorderService extends Service {
    /**
     * Extra keys shared by startForegroundWith and onStartCommand.
     */
    private static final String KEY_RESULT_CODE = "extra_result_code";
    private static final String KEY_INTENT_DATA = "extra_result_data";

    /**
     * 发送前台服务
     */
    public static void startForegroundWith(Context context, int resultCode, Intent data) {
        // Returns early only when the result is not OK and the data is also null.
        if (resultCode != Activity.RESULT_OK && data == null) {
            return;
        }
        Intent intent = new Intent(context, ScreenRecorderService.class);
        intent.putExtra(KEY_RESULT_CODE, resultCode);
        intent.putExtra(KEY_INTENT_DATA, data);
        // startForegroundService needs API 26; dispatchResult calls this method only on 8.0 and
        // above.
        context.startForegroundService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);// 停止前台服务--参数：表示是否移除之前的通知
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.debug("startCommand...");
        // Runs before the result check, so startForeground is called on every start, including one
        // that stops at once.
        showNotification();
        // A missing result code defaults to OK, so acceptance here rests on the data being
        // non-null.
        int resultCode = intent.getIntExtra(KEY_RESULT_CODE, Activity.RESULT_OK);
        Intent data = intent.getParcelableExtra(KEY_INTENT_DATA);
        if (resultCode == Activity.RESULT_OK && data != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//获取了屏幕录制权限
            // 1011: 录屏权限请求码
            ScreenRecorder.getInstance().onActivityResult(1011, resultCode, data);
        } else {
            stopForeground(true);
            stopSelf();
        }
        return START_NOT_STICKY;
    }


    /**
     * Oreo版本以上，需要给Notification加一个channel，同时给channel设置一个id，
     * 注意，这个id不要用Notification的id，然后把channel赋予到Notification上。
     */
    private void showNotification() {
        // The channel id set on the builder must equal the id of the channel created below.
        Notification.Builder builder = new Notification.Builder(this.getApplicationContext());
        Notification notification;
        builder.setContentText("屏幕录制中...").setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("notification_id");
        }
        notification = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("notification_id", "notification_name", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        // A fixed notification id is used for every start.
        startForeground(11210, notification);// 开始前台服务
    }

}
