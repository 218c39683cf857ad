/*
 * Counts play time in the main process with a repeating countdown, reports each finished round,
 * and enforces anti-addiction limits on the reply. startStaticscicsTask sets the round length and
 * reads from SharedPreferences, on a new thread, the remaining time saved by the last stop. It
 * then either reports the partial round played before or starts a fresh timer. Each finished round
 * runs ReportTask, and its reply goes to handleTimeLimmitEevent, which checks the durations
 * against the static AddictionUtil config and real-name info and may warn the player, call the
 * exit callback, stop timing or kill the process. stopStaticscicsTask cancels timing and saves the
 * remaining time so the next start can resume from it.
 */
package com.tormerel.jtlyanalyticsV2.addiction;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.HandlerThread;
import android.util.Log;

import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;
import com.tormerel.jtlyanalyticsV2.addiction.entity.DurationTime;
import com.tormerel.jtlyanalyticsV2.addiction.tool.LYReport;
import com.tormerel.jtlyanalyticsV2.addiction.tool.SdkAsyncTask;
import com.tormerel.jtlyanalyticsV2.addiction.view.RatingWarnDialog;
import com.tormerel.jtlyanalyticsV2.utils.Logger;

/**
 * 统计时长工具类
 */

public class StatisticsUtil {

    /**
     * Single shared instance; fields such as costTime, rate and activity carry over from one start
     * to the next.
     */
    private static StatisticsUtil instance;

    //120s gameTimeReportInterval 参数时间
    private int DEFAULT_COUNT_TIME = 120 * 1000;
    /**
     * Round length in milliseconds; it becomes time*1000 whenever a positive interval is passed to
     * startStaticscicsTask.
     */
    private int countdownTime = DEFAULT_COUNT_TIME;
    /**
     * Seconds value cached for getCountdownTime; -1 means it must be recomputed from
     * countdownTime.
     */
    private int countdownTimeSecond = -1;

    /**
     * Activity from the last start, used for preferences, reports, dialogs and the process check.
     */
    private Activity activity;

    //计时器对象
    private CountDownTimer countDownTimer;
    //计时器所在的线程
    private HandlerThread countThread;

    // 30s 一回调 ，记住上次剩余时间
    private int rate = 30000;

    //记录计费上次剩余时间
    private long costTime = 0;

    //主进程
    private boolean isMainProcess = true;

    /**
     * Static, and nothing in this class sets it back to false, so the tourist reminder dialog
     * appears at most once per process.
     */
    private static boolean Tipshow ;

    /**
     * Only one warning dialog is tracked at a time; dismissDialog and the dialog callbacks set it
     * back to null.
     */
    private static RatingWarnDialog dialog;

    private StatisticsUtil() {
        costTime = 0;
        countDownTimer = null;
    }

    /**
     * The method is already synchronized, so the inner synchronized block only repeats the null
     * check under the same serialisation.
     */
    public synchronized static StatisticsUtil getInstance() {
        if (instance == null) {
            synchronized (StatisticsUtil.class) {
                if (instance == null) {
                    instance = new StatisticsUtil();
                }
            }
        }
        return instance;
    }


    /**
     * activity 不能为空
     *
     * @param activity
     */
    public void startStaticscicsTask(Activity activity, int time) {
        // Stored before the process check, because isMainProcess reads this field.
        this.activity = activity;
        isMainProcess = isMainProcess();
        // Timing runs only in the process whose name equals the package name, so secondary
        // processes neither count nor report.
        if (!isMainProcess) {
            Log.i("LYSDK", "no the MainProcess");
            return;
        }

        // A zero or negative time keeps the previous round length, which is 120 s on the first
        // start.
        if (time > 0) {
            //单位是秒
            this.countdownTime = time * 1000;
            countdownTimeSecond = -1;
        }
        // Keeps the tick rate below the round length. For example, time 60 gives countdownTime
        // 60000, and rate stays 30000; time 30 gives 30000, so rate becomes 10000. rate is never
        // raised again, so a later, longer round keeps the smaller rate.
        if (rate >= countdownTime) {
            rate = countdownTime / 3;
        }

        Logger.d("startStaticscicsTask by countdownTime = " + countdownTime + "   rate = " + rate);
        // The previous timer and its thread are stopped before new ones are made, so an old timer
        // does not keep counting beside the new one.
        cancel();

        // Reached only when countdownTime is not positive; cancel has already run, so any earlier
        // timer stays stopped.
        if (countdownTime <= 0) {
            Logger.d("countdownTime must bigger than zero, current countdownTime =  " + countdownTime);
            return;
        }

        //先异步获取之前的计费剩余时间
        countThread = new HandlerThread("countdownTime") {
            @Override
            protected void onLooperPrepared() {
                // A nonzero costTime means the last session stopped partway through a round with
                // that many milliseconds left.
                getCostTime(activity);
                if (costTime != 0) {
                    reportIntervalTs();
                } else {
                    // 启动计时
                    createNewTimer(activity).start();
                }
            }
        };
        // A CountDownTimer created in onLooperPrepared delivers its callbacks on this thread's
        // looper, which cancel later stops with quitSafely.
        countThread.start();
    }


    /**
     * 停止计时，通常在退出或暂停时调用
     */
    public void stopStaticscicsTask(Context activity) {
        // Cancelling first freezes costTime at the remainder from the last tick, and that value is
        // what gets saved.
        cancel();
        saveCostTime(activity);
    }


    /**
     * 保存本次计费剩余时长时间
     */
    private void saveCostTime(final Context activity) {
        // The write runs on a short-lived thread that quits itself after commit; costTime is read
        // when that thread runs, not when this method is called.
        new HandlerThread("saveCountTime") {
            @Override
            protected void onLooperPrepared() {
                final SharedPreferences sharedPreferences = activity.getSharedPreferences(
                        "GameDurationStatistics", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("costTime", costTime);
                editor.commit();
                Logger.d("save costtime = " + costTime);
                quit();
            }
        }.start();
    }


    /**
     * 获取缓存的计费剩余时长时间
     */
    public void getCostTime(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(
                "GameDurationStatistics", Context.MODE_PRIVATE);
        // Returns 0 when nothing was saved, which startStaticscicsTask treats as no unfinished
        // round.
        costTime = sharedPreferences.getLong("costTime", 0);
    }


    /**
     * 取消计时器
     */
    private void cancel() {
        // Both references are set to null, so a repeated call does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        if (countThread != null) {
            // quitSafely lets messages that are already due run before the looper stops.
            countThread.quitSafely();
        }
        countThread = null;
    }


    /**
     * 创建一个计时器对象
     */
    private CountDownTimer createNewTimer(final Activity activity) {
        Logger.print_red("createNewTimer" + countdownTime);
        long useTime = countdownTime;
        if (costTime != 0) {
            //计费不为0，使用计费时间
            useTime = costTime;
        }

        // rate is the tick interval; each tick stores the milliseconds left in costTime, so that a
        // stop can save them.
        countDownTimer = new CountDownTimer(useTime, rate) {
            // 倒计时过程
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds of the current round; stopStaticscicsTask saves this
                // value for the next start.
                costTime = millisUntilFinished;
                Logger.print_red("rating", "costTime: " + costTime);
            }

            // 倒计时结束
            public void onFinish() {
                Logger.print_red("rating", "onFinish");

                // Reports with intervalTs left at -1, and the reply is then checked against the
                // limits.
                new ReportTask().execute();

                // Reset before the next timer is created, so the new round runs the full
                // countdownTime.
                costTime = 0;
                //下一轮计费时间
                countDownTimer = createNewTimer(activity);

                // 启动计时
                countDownTimer.start();
            }
        };
        // Also kept in countDownTimer, so that cancel can stop it.
        return countDownTimer;
    }


    /**
     * 上报区间时间戳
     *
     */
    private void reportIntervalTs() {
        //间隔时间不为0 ，就上报
        // costTime是上次剩余的计时,已玩时长为总时长减去剩余
        int playedSeconds = (int) ((countdownTime - costTime) / 1000);
        // Seconds played in the unfinished round. For example, countdownTime 120000 with a saved
        // costTime of 45000 gives (120000-45000)/1000 = 75. A remainder equal to or above the
        // round length gives 0 or less, and nothing is reported.
        if (playedSeconds > 0) {
            new ReportTask(playedSeconds).execute();
        }

        // Cleared so the saved remainder is not reused and the next timer runs a full round.
        costTime = 0;
        //下一轮计时时间
        countDownTimer = createNewTimer(activity);

        //开始计时
        countDownTimer.start();
    }

    public int getCountdownTime() {
        // Computed once and cached until startStaticscicsTask resets it to -1; for example, 90000
        // ms gives 90.
        if (countdownTimeSecond <= 0) {
            //使用更新后的上报时间
            countdownTimeSecond = (int) (countdownTime / 1000);
        }

        return countdownTimeSecond;
    }


    /**
     * 处理防沉迷逻辑
     */
    public void handleTimeLimmitEevent(final DurationTime durationTime) {
        // A null reply or a missing config ends the check without any action.
        if (durationTime == null || AddictionUtil.addictionConfig == null) {
            return;
        }

        //防沉迷是否打开
        if (AddictionUtil.addictionConfig.gameTimeLimitSwitch == 0) {
            // With gameTimeLimitSwitch at 0, no limit below is applied.
            return;
        }

        Logger.print_red("游客限制时间重置，超过限制可重新登录。0：15天重置，1：每天重置==========" + AddictionUtil.addictionConfig.resetTouristGameTime);
        Logger.print_red("未实名(游客)玩家累计最大游戏时长，单位：秒 = " + AddictionUtil.addictionConfig.touristLimitGameTime);
        Logger.print_red("未成年人每天最大游戏时长，单位：秒=" + AddictionUtil.addictionConfig.juvenileLimitGameTime);
        Logger.print_red("未成年人禁止登陆时间点，格式：时间戳=" + AddictionUtil.addictionConfig.juvenileLimitDatetime);
        Logger.print_red("上报间隔时间，单位：秒=" + AddictionUtil.addictionConfig.gameTimeReportInterval);
        Logger.print_red("未实名(游客)提前通知退出时间 =" + AddictionUtil.addictionConfig.touristAlertGameTime);
        Logger.print_red("curDayDuration=" + durationTime.getCurDayDuration() +
                "  totalDuration = " + durationTime.getTotalDuration() +
                " currentTime = " + durationTime.getCurrentTime());

        // 1 未实名
        // 2 实名未成年
        // 3 已实名成年

        if (AddictionUtil.addictionRealNameInfo != null && AddictionUtil.addictionConfig != null) {
            // Chooses rules by age type: a not-real-name player (tourist) gets the tourist limits,
            // an adult gets none, and any other type gets the minor rules.
            AddictionUtil.addictionRealNameInfo.debugRealNameType();

            //1 未实名 游客规则，使用配置游客对应限制
            if (AddictionUtil.addictionRealNameInfo.getRealNameAgeType() ==
                    AddictionRealNameInfo.AGE_TYPE_UN_REALNAME) {
                // The hard limit is checked before the reminder, so a tourist past both thresholds
                // sees only the exit dialog.
                if (handleTouristLimit(durationTime)) {
                    Logger.print_red("===达到游客最长时长限制退出游戏==");

                    // The exit code is 1 here, 2 for the minor daily limit and 4 for the minor
                    // cut-off time. An open reminder is dismissed first, because callWarnDialog
                    // shows nothing while another dialog is set.
                    if (AddictionUtil.addictionCallBackInterface != null) {
                        AddictionUtil.addictionCallBackInterface.exit(1);
                    }

                    //1 停止计时 ok
                    AddictionUtil.getInstatnce().stopStaticscicsTask(activity);

                    //dismiss
                    dismissDialog();

                    //2 回调游戏退出 显示退出页面
                    callWarnDialog(RatingWarnDialog.EXIT_GAME_TOURIST_TIMEOUT,
                            AddictionUtil.addictionConfig.textWhenKickTouristForGameTime,
                            new RatingWarnDialog.WarnCallBackInterface() {
                                @Override
                                public void cancel() {
                                    dialog = null;
                                    // Closing the exit dialog ends the app process.
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }

                                @Override
                                public void toreal() {

                                }
                            });

                    return;
                } else {

                    if (handleTouristTip(durationTime)) {
                        Logger.print_red("===达到游客时长提醒==");

                        // Later reports past the reminder threshold return here, so the reminder
                        // is shown only once.
                        if(Tipshow){
                            return;
                        }

                        Tipshow = true;

                        //达到了提醒时间点，我们需要弹出框，让用户选择
                        callWarnDialog(RatingWarnDialog.EXIT_GAME_TOURIST_TIME_TIP, AddictionUtil.addictionConfig.textBeforeKickTouristForGameTime, new RatingWarnDialog.WarnCallBackInterface() {
                            @Override
                            public void cancel() {
                                // cancel lets the player continue through the callback's
                                // continuegame, while toreal forwards to the callback's toreal;
                                // both clear dialog first.
                                dialog = null;

                                if (AddictionUtil.addictionCallBackInterface != null) {
                                    AddictionUtil.addictionCallBackInterface.continuegame();
                                }
                            }

                            @Override
                            public void toreal() {
                                dialog = null;

                                if (AddictionUtil.addictionCallBackInterface != null) {
                                    AddictionUtil.addictionCallBackInterface.toreal();
                                }
                            }
                        });
                    }

                    // Tourists stop here whether or not a reminder was shown, so the minor checks
                    // never run for them.
                    return;
                }


            } else if (AddictionUtil.addictionRealNameInfo.getRealNameAgeType() ==
                    AddictionRealNameInfo.AGE_TYPE_ADULT) {

                //已实名成年，不做限制

            } else {

                //2 实名未成年
                if (durationTime.getCurDayDuration() >= AddictionUtil.addictionConfig.juvenileLimitGameTime) { //未成年最大每天的游戏时长

                    // The daily minor limit compares today's duration with juvenileLimitGameTime
                    // using >=, so a duration equal to the limit already triggers the exit.
                    Logger.print_red("===达到未成年当天游戏时长限制==");
                    Logger.print_red("未成年限制 JuvenilesLimmit = " + AddictionUtil.addictionConfig.juvenileLimitGameTime +
                            "  logout by curDayDuration = " + durationTime.getCurDayDuration());

                    if (AddictionUtil.addictionCallBackInterface != null) {
                        // Unlike the tourist path, no open dialog is dismissed first, so this exit
                        // dialog is skipped if one is already showing.
                        AddictionUtil.addictionCallBackInterface.exit(2);
                    }

                    //1 停止计时 ok
                    AddictionUtil.getInstatnce().stopStaticscicsTask(activity);

                    //提示，并退出游戏
                    callWarnDialog(RatingWarnDialog.EXIT_GAME_NOAGE_TIMEOUT,
                            AddictionUtil.addictionConfig.textWhenKickJuvenileForGameTime,
                            new RatingWarnDialog.WarnCallBackInterface() {
                                @Override
                                public void cancel() {
                                    dialog = null;
                                    android.os.Process.killProcess
                                            (android.os.Process.myPid());
                                }

                                @Override
                                public void toreal() {

                                }
                            });

                    return;
                } else if (durationTime.getCurrentTime() > AddictionUtil.addictionConfig.juvenileLimitDatetime) {
                    //当前时间大于禁止登录的时间点
                    Logger.print_red("===未成年当天游戏禁止时间限制==");
                    // Reached only when the daily limit was not hit; currentTime must be strictly
                    // greater than juvenileLimitDatetime, compared as plain numbers.
                    Logger.print_red("未成年限制 curDayEndGameTime = " +
                            AddictionUtil.addictionConfig.juvenileLimitDatetime +
                            "  logout by currentTime = " + durationTime.getCurrentTime());

                    if (AddictionUtil.addictionCallBackInterface != null) {
                        AddictionUtil.addictionCallBackInterface.exit(4);
                    }
                    // Timing stops, and the remaining time is saved, before the dialog is
                    // requested.
                    AddictionUtil.getInstatnce().stopStaticscicsTask(activity);

                    callWarnDialog(RatingWarnDialog.EXIT_GAME_NOAGE_TIME_LIMIT,
                            AddictionUtil.addictionConfig.textWhenKickJuvenileForDateTime,
                            new RatingWarnDialog.WarnCallBackInterface() {
                                @Override
                                public void cancel() {
                                    dialog = null;
                                    android.os.Process.killProcess
                                            (android.os.Process.myPid());
                                }

                                @Override
                                public void toreal() {

                                }
                            });
                    return;
                }
            }

        } else {
            // Without real-name info, no limit is applied.
            return;
        }
    }


    private boolean handleTouristLimit(DurationTime durationTime) {

        // A resetTouristGameTime of 1 measures today's duration, and any other value measures the
        // total. For example, with a limit of 3600, a day of 1200 and a total of 4000, the player
        // is only over the limit when the setting is not 1.
        if (AddictionUtil.addictionConfig.resetTouristGameTime == 1) {

            if (durationTime.getCurDayDuration() >= AddictionUtil.addictionConfig.touristLimitGameTime) {
                Logger.print_red("游客限制TouristLimit= " + AddictionUtil.addictionConfig.touristLimitGameTime +
                        "  logout by curDayDuration = " + durationTime.getCurDayDuration());
                return true;
            } else {
                return false;
            }

        } else {
            if (durationTime.getTotalDuration() >= AddictionUtil.addictionConfig.touristLimitGameTime) {
                Logger.print_red("游客限制totalDurationLinmit = " + AddictionUtil.addictionConfig.touristLimitGameTime +
                        "  logout by totalDurationLinmit = " + durationTime.getTotalDuration());

                return true;
            } else {
                return false;
            }
        }
    }


    private boolean handleTouristTip(DurationTime durationTime) {

        // Uses the same choice between daily and total duration as handleTouristLimit, but
        // compares against touristAlertGameTime.
        if (AddictionUtil.addictionConfig.resetTouristGameTime == 1) {
            if (durationTime.getCurDayDuration() >= AddictionUtil.addictionConfig.touristAlertGameTime) {

                Logger.print_red("游客提示TouristLimit= " + AddictionUtil.addictionConfig.touristAlertGameTime +
                        "  tip by curDayDuration = " + durationTime.getCurDayDuration());

                return true;
            } else {
                return false;
            }

        } else {
            if (durationTime.getTotalDuration() >= AddictionUtil.addictionConfig.touristAlertGameTime) {
                Logger.print_red("游客提示totalDurationLinmit = " + AddictionUtil.addictionConfig.touristAlertGameTime +
                        "  tip by totalDurationLinmit = " + durationTime.getTotalDuration());

                return true;
            } else {
                return false;
            }
        }

    }


    /**
     * 异步任务，上报游戏时长
     */
    class ReportTask extends SdkAsyncTask<DurationTime> {

        /**
         * -1 marks a report sent at the end of a full round; a positive value carries the seconds
         * played in a resumed partial round.
         */
        private int intervalTs = -1;

        public ReportTask() {
            super();
        }

        public ReportTask(int intervalTs) {
            super();
            this.intervalTs = intervalTs;
        }

        @Override
        protected DurationTime doInBackground() {
            // Reads the static uid, packageName and sdkVersion held by AddictionUtil, so those
            // must be set before timing starts.
            return LYReport.reportTime(activity, AddictionUtil.uid,
                    AddictionUtil.packageName, AddictionUtil.sdkVersion, intervalTs);
        }

        @Override
        protected void onPostExecute(DurationTime res) {
            // The reply drives the limit checks, and a null reply is ignored there.
            handleTimeLimmitEevent(res);
        }

        @Override
        public Activity getOwnerActivity() {
            return activity;
        }

        @Override
        protected void onCancelled() {

        }
    }


    private void dismissDialog() {
        if (dialog != null) {
            // Set to null so that the next callWarnDialog can show a new dialog.
            dialog.dismiss();
            dialog = null;
        }
    }

    private void callWarnDialog(final int type, final String tips, final RatingWarnDialog.WarnCallBackInterface
            warnCallBackInterface) {
        // Posting to the activity's UI thread lets this method be called from the countdown thread
        // or from a task callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While a dialog is set, later requests are dropped rather than queued.
                if (dialog == null) {
                    dialog = new RatingWarnDialog(activity, type, tips, warnCallBackInterface);
                    dialog.show();
                } else {
                    Logger.print_red("dialog is show");
                }
            }
        });

    }

    public boolean isMainProcess() {
        if (activity == null) {
            // Without an activity, the process counts as not main, so timing does not start.
            return false;
        }
        Application application = activity.getApplication();
        if (application != null) {
            // Looks up this pid among the running app processes and compares its name with the
            // package name; if no entry matches, the name stays empty and the check fails.
            int pid = android.os.Process.myPid();
            String currentProcessName = "";
            ActivityManager activityManager = (ActivityManager) application.getApplicationContext().getSystemService
                    (Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    currentProcessName = appProcess.processName;
                }
            }
            final String packageName = application.getApplicationContext().getPackageName();
            Log.i("LYSDK", "currentProcessName = " + currentProcessName + "PackageName" + packageName);
            return currentProcessName.equals(packageName);
        }

        return false;
    }

}
