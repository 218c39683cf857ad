/*
 * Counts down play time in the main process and asks LYReport to report it each time a countdown
 * ends. After each report a fresh countdown starts. The countdown runs on its own HandlerThread.
 * Each tick stores the remaining milliseconds in costTime. stopStaticscicsTask saves that value to
 * SharedPreferences, and the next start reloads it on the timer thread, so a new session resumes
 * the unfinished countdown. startStaticscicsTask always cancels any previous timer and thread
 * first, so repeated starts leave only one running.
 */
package com.ly.sdk.rating.timer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.HandlerThread;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.rating.LYRatingSystemConfig;

/**
 * Des:游戏时长计算器
 */
public class DurationStatistics {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile DurationStatistics instance;
    /**
     * Static and shared with timerThread: createNewTimer sets it, and cancel clears both under the
     * instance lock.
     */
    private static CountDownTimer countDownTimer = null;
    // 计时器所在的线程,取消计时时退出
    private static HandlerThread timerThread = null;
    // 默认的客户端计时时间为2分钟,单位为毫秒
    private int DEFAUTL_COUNT_TIME = 120000;
    // 默认倒计时总时长,单位为毫秒,服务器没下发以前，默认采用这个时间
    private int countdownTime = DEFAUTL_COUNT_TIME;
    /**
     * Cached seconds value for getCountdownTime; -1 means not yet computed.
     */
    private int countdownTimeSecond = -1;
    // 倒计时间隔,默认是30秒
    private int rate = 30 * 1000;
    // 计时剩余时间
    private long costTime = 0;
    // 标识是否在主进程
    private boolean isMainProcess = true;

    private DurationStatistics() {
        isMainProcess = LYSDK.getInstance().isMainProcess();
    }

    public static DurationStatistics getInstance() {
        if (instance == null) {
            synchronized (DurationStatistics.class) {
                if (instance == null) {
                    instance = new DurationStatistics();
                }
            }
        }
        return instance;
    }

    /**
     * 开始时长统计,已有的计时器会先被取消
     */
    public synchronized void startStaticscicsTask() {

        // 只在主进程计时
        if (!isMainProcess) {
            Log.i("", "no the MainProcess");
            return;
        }
        // A positive server value overrides the default, e.g. 300 seconds gives countdownTime
        // 300000 ms; zero or less keeps the current value.
        if (LYRatingSystemConfig.reportOnlineSeconds > 0) {
            countdownTime = LYRatingSystemConfig.reportOnlineSeconds * 1000;
        }
        // 修正间隔
        if (rate > countdownTime) {
            // Example: 20 seconds gives countdownTime 20000, below the 30000 ms rate, so rate
            // becomes 10000. The change stays for later starts.
            rate = countdownTime / 2;
        }
        Log.i("", "startStaticscicsTask by countdownTime = " + countdownTime);
        // Runs before the validity check, so even a rejected start stops the previous timer.
        cancel();
        if (countdownTime <= 0) {
            Log.e("", "countdownTime must bigger than zero, current countdownTime =  " + countdownTime);
            return;
        }
        // The CountDownTimer is built in onLooperPrepared so its callbacks run on this thread's
        // Looper rather than the caller's.
        timerThread = new HandlerThread("countdownTime") {
            @Override
            protected void onLooperPrepared() {
                // Must load before createNewTimer, which reads costTime to decide the countdown
                // length.
                loadCostTime(LYSDK.getInstance().getApplication());
                createNewTimer().start();
            }
        };
        timerThread.start();
    }

    /**
     * 暂停服务,保存剩余计时时长
     */
    public void stopStaticscicsTask() {
        // Cancelling first stops further ticks, so the saved costTime is the last remaining time
        // recorded.
        cancel();
        saveCostTime();
    }

    private void saveCostTime() {

        // A short-lived thread does the blocking commit off the caller's thread; quit ends it
        // after one write.
        new HandlerThread("saveCountTime") {
            @Override
            protected void onLooperPrepared() {
                SharedPreferences sharedPreferences = LYSDK.getInstance().getApplication()
                        .getSharedPreferences("LY_GameDurationStatistics", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("costTime", costTime);
                editor.commit();
                Log.i("", "save costtime = " + costTime);
                quit();
            }
        }.start();
    }

    /**
     * Missing key yields 0, which createNewTimer treats as no saved remainder.
     */
    public void loadCostTime(Context context) {
        // 取出上次的计时
        costTime = context.getSharedPreferences("LY_GameDurationStatistics", Context.MODE_PRIVATE).getLong("costTime", 0);
    }

    private synchronized void cancel() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        // 退出计时线程,还没建好的计时器也不会再走
        if (null != timerThread) {
            // quitSafely lets already-due messages run, then stops the Looper.
            timerThread.quitSafely();
            timerThread = null;
        }
    }

    private CountDownTimer createNewTimer() {

        Log.i("", "createNewTimer" + countdownTime);
        // 产生新的计时器,有上次剩余的计时则从剩余时间继续
        long useTime = costTime == 0 ? countdownTime : costTime;

        countDownTimer = new CountDownTimer(useTime, rate) {
            // 倒计时 每隔rate毫秒 走一次这个方法
            @Override
            public void onTick(long millisUntilFinished) {

                // 记录剩余计时时间
                costTime = millisUntilFinished;

                Log.i("", "costTime: " + costTime);
            }

            // 倒计时结束 走这个方法
            @Override
            public void onFinish() {
                Log.i("", "onFinish");
                // 如果不是主进程， 那么停止计时,防止上传多次数据
                if (!isMainProcess) {
                    Log.i("", "no the MainProcess  stop report");
                    return;
                }

                // 上报时长
                LYReport.reportTime();
                // 重置消耗时长为0
                costTime = 0;

                // Runs on the timer thread, so the replacement uses the same Looper; costTime was
                // reset, so it counts the full countdownTime.
                countDownTimer = createNewTimer();
                countDownTimer.start();
            }
        };
        return countDownTimer;
    }

    public int getCountdownTime() {
        // Example: 120000 ms gives 120; once positive it is kept, not recomputed.
        if (countdownTimeSecond <= 0) {
            countdownTimeSecond = countdownTime / 1000;
        }
        return countdownTimeSecond;
    }
}
