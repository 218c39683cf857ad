/*
 * Records the screen and microphone to an MP4 file through a MediaProjection whose VirtualDisplay
 * draws into a MediaRecorder surface. startRecord runs setup, then either asks for capture
 * permission, with the answer arriving through onActivityResult, or starts capture 500 ms later
 * when a projection is already held. startCapture must build the recorder before the virtual
 * display, because the display needs the recorder's surface and the video size it computes.
 * stopRecord releases the recorder and display and, 500 ms later, connects a media scanner to
 * index the file. When the projection stops, through finishRecorder or otherwise, its callback
 * tears down the display and recorder and drops the projection.
 */
package com.meta.android.mpg.assistant.feature.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.view.WindowManager;

import com.meta.android.mpg.mix.util.ContextProvider;
import com.meta.android.mpg.mix.util.DensityUtil;
import com.meta.android.mpg.mix.util.HandlerUtil;
import com.meta.android.mpg.mix.util.LogUtil;
import com.meta.android.mpg.mix.util.PathUtil;
import com.meta.android.mpg.mix.analytics.SdkInitializer;
import com.meta.android.mpg.mix.event.EventDispatcher;

import java.io.File;
import java.io.IOException;

/**
 * Screen recorder
 */
class ScreenRecorder {
    /**
     * Even-numbered output size set in createRecorder and read by createVirtualDisplay.
     */
    private int videoWidth;
    private int videoHeight;

    // 是否录制中
    private boolean recording = false;

    /**
     * setup overwrites these defaults from the application context; the density is the one handed
     * to the virtual display.
     */
    private int screenWidth = 720;
    private int screenHeight = 1080;
    private int screenDensity = 1;

    /**
     * Fetched once, from the first activity passed to setup.
     */
    private MediaProjectionManager projectionManager;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    /**
     * Non-null means permission was granted; the stop callback clears it, so the next start asks
     * again.
     */
    private MediaProjection mediaProjection;
    /**
     * Activity from the latest startRecord, used for system services and orientation checks.
     */
    private Activity activity;

    /**
     * Set to a new file for each recorder; deleteOutputFile nulls it, and the scanner reads it
     * when it connects.
     */
    private String outputFilePath;
    private MediaScannerConnection mediaScannerConnection;

    /**
     * Releases the display first and then stops the recorder. If stop() throws, the recorder is
     * still released. Finally the callback unregisters itself and drops the projection.
     */
    private MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {//在MediaProjection被停止的时候回调
        @Override
        public void onStop() {
            LogUtil.debug("MediaProjection.callback 'stop' method is called.");
            if (null != virtualDisplay) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
            try {
                if (mediaRecorder != null) {
                    mediaRecorder.stop();
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
            } catch (Exception e) {
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                LogUtil.error(e, "mediaRecorder  stop error.");
            }
            if (mediaProjection != null) {
                mediaProjection.unregisterCallback(this);
                mediaProjection = null;
            }
        }
    };

    private ScreenRecorder() {
    }

    /**
     * 创建录制器
     */
    private MediaRecorder createRecorder() {
        MediaRecorder mediaRecorder = new MediaRecorder();
        // MediaRecorder needs sources set before the output format and the format set before the
        // encoders; the remaining settings must come before prepare().
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // Fallback values, kept when the 720P profile lookup throws.
        int frameRate = 30;
        int videoEncodingBitRate = 14000000;
        int audioEncodingBitRate = 156000;
        int channels = 1;
        int samplingRate = 48000;


        int width = 1280;
        int height = 720;
        try {
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
            frameRate = profile.videoFrameRate;
            videoEncodingBitRate = profile.videoBitRate;
            audioEncodingBitRate = profile.audioBitRate;
            channels = profile.audioChannels;
            samplingRate = profile.audioSampleRate;
            width = profile.videoFrameWidth;
            height = profile.videoFrameHeight;

            LogUtil.debug("录屏=videoFrameRate=%d, videoBitRate = %d,audioBitRate=%d,audioChannels=%d,audioSampleRate=%d",
                    profile.videoFrameRate,
                    profile.videoBitRate,
                    profile.audioBitRate,
                    profile.audioChannels,
                    profile.audioSampleRate);
        } catch (Exception e) {
            LogUtil.error(e, "get CamcorderProfile error.");
        }

        mediaRecorder.setVideoFrameRate(frameRate);
        // Only a fifth of the profile bitrate is used; the fallback 14000000 gives 2800000 bits
        // per second.
        mediaRecorder.setVideoEncodingBitRate(videoEncodingBitRate / 5);
        mediaRecorder.setAudioEncodingBitRate(audioEncodingBitRate);
        mediaRecorder.setAudioChannels(channels);
        mediaRecorder.setAudioSamplingRate(samplingRate);
        // The rotation is only logged and does not affect the size.
        if (activity != null) {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            LogUtil.debug("录屏=rotation=" + rotation);
        }
        // Named by the current time in milliseconds, so each recording gets a new file under the
        // root path.
        outputFilePath = PathUtil.getRootPath() + File.separator + System.currentTimeMillis() + ".mp4";
        LogUtil.info("录屏mRecordFilePath=%s", outputFilePath);
        mediaRecorder.setOutputFile(outputFilePath);

        int newWidth, newHeight;
        // Profile sizes are landscape, such as 1280x720; in portrait they are swapped so the width
        // is the short side.
        if (!DensityUtil.isLandscape(activity)) {
            int temp = height;
            height = width;
            width = temp;
        }

        int screenWidth = DensityUtil.getScreenWidth(activity);
        int screenHeight = DensityUtil.getScreenHeight(activity);
        // If the profile covers the screen, the screen size is used. Otherwise the profile's short
        // side is kept and the long side follows the screen's shape: portrait on 1080x2340 gives
        // 720 by 2340*720/1080 = 1560, landscape on 2340x1080 gives 2340*720/1080 = 1560 by 720.
        if (width >= screenWidth && height >= screenHeight) {
            newWidth = screenWidth;
            newHeight = screenHeight;
        } else {
            if (DensityUtil.isLandscape(activity)) {
                newWidth = screenWidth * height / screenHeight;
                newHeight = height;
            } else {
                newWidth = width;
                newHeight = screenHeight * width / screenWidth;
            }
        }
        // Each side is rounded up to even for the H.264 encoder, e.g. 1559 becomes 1560.
        videoWidth = newWidth % 2 == 0 ? newWidth : newWidth + 1;
        videoHeight = newHeight % 2 == 0 ? newHeight : newHeight + 1;
        mediaRecorder.setVideoSize(videoWidth, videoHeight);
        LogUtil.info(String.format("录屏mProfile.nowWidth = %d, nowHeight = %d, width=%d, height=%d", videoWidth, videoHeight, ScreenRecorder.this.screenWidth,
                ScreenRecorder.this.screenHeight));

        // A failed prepare is only printed and the recorder is still returned; start() in
        // startCapture then throws into its catch.
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mediaRecorder;
    }

    /**
     * The instance is created once, when the holder class is first loaded.
     */
    public static ScreenRecorder getInstance() {
        return ScreenRecorder.InstanceHolder.INSTANCE;
    }

    /**
     * 连接扫描
     */
    private void connectMediaScanner() {
        // Once connected, the client scans the current file as video and disconnects when the scan
        // completes.
        mediaScannerConnection = new MediaScannerConnection(ContextProvider.getContext(),
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                        if (outputFilePath != null) {
                            LogUtil.info("onMediaScannerConnected: 连接成功" + new File(outputFilePath).exists());
                            mediaScannerConnection.scanFile(outputFilePath, "video/*");
                        }
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        LogUtil.info("onScanCompleted: " + path + ", uri:" + uri);
                        mediaScannerConnection.disconnect();
                    }
                });
        mediaScannerConnection.connect();
    }

    /**
     * Runs on every startRecord, even one that then returns because recording is already under
     * way.
     */
    private void setup(Activity activity) {
        this.activity = activity;
        this.screenWidth = DensityUtil.getScreenWidth(ContextProvider.getContext());
        this.screenHeight = DensityUtil.getScreenHeight(ContextProvider.getContext());
        this.screenDensity = DensityUtil.getScreenDensity(ContextProvider.getContext());
        if (projectionManager == null) {
            projectionManager = getProjectionManager();
        }
    }

    /**
     * The 500 ms delay runs on the main thread's handler before the scanner connects.
     */
    private void scheduleMediaScan() {
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                connectMediaScanner();
            }
        }, 500);

    }


    /**
     * Uses the stored activity, so it must run after setup has set it.
     */
    private MediaProjectionManager getProjectionManager() {
        return (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    private void startCapture() {
        // Any failure reports the error, deletes the partial file and stops the projection, whose
        // callback releases the display and recorder.
        try {
            mediaRecorder = createRecorder();
            virtualDisplay = createVirtualDisplay();
            mediaRecorder.start();
            recording = true;
            EventDispatcher.getInstance().post(2001);
            SdkInitializer.onEvent("event_intermodal_sdk_record_start");
            LogUtil.debug("开始录屏");
        } catch (Exception e) {
            SdkInitializer.reportError(e.getMessage());
            recording = false;
            LogUtil.error(e, "录制失败，发生异常");
            deleteOutputFile();
            finishRecorder();
        }
    }

    /**
     * 删除录制出来的文件
     */
    private void deleteOutputFile() {
        // Nulling the path stops the scanner and later deletes from touching a removed file.
        if (outputFilePath != null) {
            File file = new File(outputFilePath);
            if (file.exists()) {
                file.delete();
            }
            outputFilePath = null;
        }
    }

    /**
     * 创建虚拟显示
     */
    public VirtualDisplay createVirtualDisplay() {
        LogUtil.debug("createVirtualDisplay MediaProjection=" + mediaProjection);
        // The display is sized to the video rather than the screen and mirrors into the recorder's
        // surface, so the projection and a prepared recorder must both exist.
        return mediaProjection.createVirtualDisplay("GameScreen",
                videoWidth, videoHeight, screenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder.getSurface(),
                null, null);
    }

    /**
     * 获取录制权限的回调，没有处理异常情况
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1011
                && resultCode == Activity.RESULT_OK) {
            LogUtil.debug("录屏权限回调。。。");
            // The callback is registered before capture starts so that any stop of the projection
            // triggers the cleanup.
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            mediaProjection.registerCallback(projectionCallback, null);
            startCapture();
        }
    }

    /**
     * 请求录屏权限
     */
    public void requestPermission(Activity activity) {
        // Code 1011 must match the checks in onActivityResult, ScreenRecordHelper and
        // ScreenRecorderService.
        activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), 1011);
    }

    /**
     * 主动关闭录制，录制进行中时进行回收
     */
    public void stopRecord() {
        LogUtil.debug("停止录屏---stopRecord");
        try {
            if (mediaRecorder != null) {
                // Listeners are cleared before stopping so no callbacks arrive while the recorder
                // is torn down.
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.setPreviewDisplay(null);
                mediaRecorder.stop();
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }

            LogUtil.debug("结束录屏=" + outputFilePath);
            SdkInitializer.onEvent("event_intermodal_sdk_record_stop");
            // The scan is scheduled only when stopping succeeded; the catch deletes the file
            // instead.
            scheduleMediaScan();
        } catch (Exception e) {
            LogUtil.debug("停止录屏出错了---stopRecord");
            // stop() throws if nothing valid was recorded; the recorder is still released.
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            deleteOutputFile();
            SdkInitializer.reportError(e.getMessage());
        }
        // The display is released and the flag cleared whether or not stopping succeeded.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        recording = false;
    }

    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 开始录屏
     */
    public void startRecord(Activity activity) {
        // Setup runs before the recording check, so the activity and screen metrics update even on
        // an early return.
        setup(activity);
        if (isRecording()) {
            LogUtil.debug("已经在录制中了....");
            return;
        }
        // 没有权限 ，请求弹窗
        if (mediaProjection == null) {
            LogUtil.debug("请求录屏权限弹窗...");
            requestPermission(this.activity);
        } else {//直接有权限 ，直接录制
            LogUtil.debug("有权限直接录屏");
            // The delayed capture runs on the main thread.
            HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A second start within the delay finds the first capture running.
                    if (!recording) {
                        startCapture();
                    }
                }
            }, 500);
        }
    }

    /**
     * Stopping the projection fires its callback, which releases the display and recorder. The
     * method returns false and leaves the flag as it was if stop throws.
     */
    public boolean finishRecorder() {
        try {
            if (mediaProjection != null) {
                mediaProjection.stop();
            }
        } catch (Exception e) {
            LogUtil.error(e, "finish recorder error.");
            return false;
        }
        recording = false;
        return true;
    }


    static class InstanceHolder {
        private static final ScreenRecorder INSTANCE = new ScreenRecorder();

    }
}
