/*
 * Keeps the anti-addiction limits in static fields and acts on each play-time report.
 * handleTimeLimmitEevent picks a rule by the current user's age type. When a limit is hit,
 * showWarnDialog stops the duration statistics for kicking cases and shows a WarnDialog on the UI
 * thread of the SDK's context activity. A SUCCESS status from the dialog leads to toRealName; any
 * other status on a kicking dialog kills the process.
 */
package com.ly.sdk.rating;

import android.app.Activity;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.rating.realname.RealNameActivity;
import com.ly.sdk.rating.realname.WarnDialog;
import com.ly.sdk.rating.realname.WebTypeEnum;
import com.ly.sdk.rating.timer.DurationStatistics;
import com.ly.sdk.verify.LRealNameInfo;
import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;

/**
 * 防沉迷规则:上报间隔、时长限制和当前用户的实名信息,由渠道或服务器下发的配置填写
 */
public class LYRatingSystemConfig {

    // 在线时长上报间隔,单位:秒,不大于0时使用默认的120秒
    public static int reportOnlineSeconds;
    // 游客限制时间重置 0:按累计时长, 1:按当天时长
    public static int resetTouristGameTime;
    // 游客最大游戏时长,单位:秒
    public static long touristLimitGameTime = 3600;
    // 游客提前提醒的时长,单位:秒
    public static long touristAlertGameTime = 3300;
    // 未成年人每天最大游戏时长,单位:秒
    public static long juvenileLimitGameTime = 5400;
    // 未成年人当天禁止游戏的时间点,时间戳(毫秒),下发前不限制
    public static long juvenileLimitDatetime = Long.MAX_VALUE;
    // 当前用户的实名信息,为空时不做限制
    public static LRealNameInfo realNameInfo;

    /**
     * Makes the tourist reminder appear at most once while this class is loaded, even though
     * reports keep arriving past the alert threshold; nothing here sets it back to false.
     */
    private static boolean touristTipShown = false;

    /**
     * 按用户类型处理时长上报的结果,在上报线程调用,提示框在UI线程显示
     */
    public static void handleTimeLimmitEevent(long curDayDuration, long totalDuration, long currentTime) {
        Log.i("LYSDK", "handleTimeLimmitEevent curDayDuration = " + curDayDuration + " totalDuration = "
                + totalDuration + " currentTime = " + currentTime);
        if (realNameInfo == null) {
            return;
        }
        int ageType = realNameInfo.getRealNameAgeType();
        if (ageType == AddictionRealNameInfo.AGE_TYPE_ADULT) {
            return;
        }
        if (ageType == AddictionRealNameInfo.AGE_TYPE_UN_REALNAME) {
            // Tourists are measured by today's time when resetTouristGameTime is 1, otherwise by
            // total time. With the defaults, 3400 s gives the one-time reminder and 3600 s gives
            // the exit dialog.
            long duration = resetTouristGameTime == 1 ? curDayDuration : totalDuration;
            if (duration >= touristLimitGameTime) {
                showWarnDialog(WarnDialog.EXIT_GAME_TOURIST_TIMEOUT);
            } else if (duration >= touristAlertGameTime && !touristTipShown) {
                touristTipShown = true;
                showWarnDialog(WarnDialog.EXIT_GAME_TOURIST_TIME_TIP);
            }
        } else if (curDayDuration >= juvenileLimitGameTime) {
            showWarnDialog(WarnDialog.EXIT_GAME_NOAGE_TIMEOUT);
        } else if (currentTime > juvenileLimitDatetime) {
            showWarnDialog(WarnDialog.EXIT_GAME_NOAGE_TIME_LIMIT);
        }
    }

    private static void showWarnDialog(final int type) {
        // Only the reminder lets play go on; every other type stops the statistics task before its
        // dialog is shown.
        final boolean kick = type != WarnDialog.EXIT_GAME_TOURIST_TIME_TIP;
        if (kick) {
            DurationStatistics.getInstance().stopStaticscicsTask();
        }
        final Activity activity = LYSDK.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new WarnDialog(activity, type, new WarnDialog.WarnCallBackInterface() {
                    @Override
                    public void call(WarnDialog.ActivateStatus status, String content) {
                        // SUCCESS leads to real-name verification for both kinds of dialog. Only
                        // on a kicking dialog does any other status end the process, so closing
                        // the reminder just resumes play.
                        if (status == WarnDialog.ActivateStatus.SUCCESS) {
                            toRealName();
                        } else if (kick) {
                            // 时长用尽,退出游戏
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                }).show();
            }
        });
    }

    private static void toRealName() {
        // Limit type 1 opens the SDK's own real-name web page; any other value hands registration
        // to the user plugin.
        if (LYUser.getInstance().supportGameLimmitType() == 1) {
            RealNameActivity.startRealNameActivity(LYSDK.getInstance().getContext(), false,
                    WebTypeEnum.REALNAME_VIEW_ID.getValue());
        } else {
            LYUser.getInstance().realNameRegister();
        }
    }
}
