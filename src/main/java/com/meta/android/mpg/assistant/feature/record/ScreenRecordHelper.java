/*
 * Static front over the ScreenRecorder singleton, with each call guarded by an API level check at
 * Lollipop. A start either records at once or asks the recorder to open the capture permission
 * screen. The host activity must then pass its onActivityResult arguments to handleActivityResult.
 * On 8.0 and above the accepted result goes through the foreground service; on lower versions it
 * goes straight to the recorder. Below Lollipop, start and stop do nothing and both queries return
 * false.
 */
package com.meta.android.mpg.assistant.feature.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.meta.android.mpg.mix.util.ContextProvider;
import com.meta.android.mpg.mix.util.LogUtil;

/**
 * 录屏功能
 */
public class ScreenRecordHelper {


    /**
     * A cancelled permission screen or any other request code is dropped without notice.
     */
    private static void dispatchResult(int requestCode, int resultCode, Intent data) {
        // 1011: 录屏权限请求码
        if (requestCode != 1011 || resultCode != Activity.RESULT_OK) {
            return;
        }
        // 8.0及以上 需要启动前台service 在onstart中重新判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ScreenRecorderService.startForegroundWith(ContextProvider.getContext(), resultCode, data);
        } else {// 8.0 以下的不需要用，直接走接口
            ScreenRecorder.getInstance().onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * 存在两种情况：1。已经拿到权限，直接录制，2。没有拿到，那么弹窗录制，
     */
    public static void startRecord(Activity activity) {
        // Below Lollipop the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScreenRecorder.getInstance().startRecord(activity);
        }
    }


    /**
     * True only while the recorder holds a projection; once the projection stops, its callback
     * clears it and this reads false again.
     */
    public static boolean isPermissionGranted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? false :
                ScreenRecorder.getInstance().getMediaProjection() != null;
    }

    public static void stopRecord() {
        // Stops only while the recording flag is set, so a second call finds it false and does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ScreenRecorder.getInstance().isRecording
                ()) {
            ScreenRecorder.getInstance().stopRecord();
        }
    }


    /**
     * Meant to be called from the host activity's onActivityResult with its unchanged arguments.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.debug("onActivityResult");
            dispatchResult(requestCode, resultCode, data);
        }
    }


    public static boolean isRecording() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ScreenRecorder.getInstance().isRecording();
        } else {
            return false;
        }
    }

}
