/*
 * Sends one online-duration report. It builds a JSON body holding the account id, the countdown
 * interval in seconds and common device and client details. The body is encrypted with SE and
 * posted to REPORT_URL on a new thread. The encrypted reply is decrypted, and on code 200 the day
 * and total durations and server time go to LYRatingSystemConfig, but only when LYUser supports a
 * game limit type. DurationStatistics calls reportTime at the end of each countdown.
 */
package com.ly.sdk.rating.timer;

import android.content.Context;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.point.Config;
import com.ly.sdk.rating.LYRatingSystemConfig;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.utils.SE;
import com.ly.sdk.utils.SdkInfo;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LYReport {
    // 在线时长上报地址
    public static String REPORT_URL = "https://report.example/server/sdk/online";

    /**
     * 计时结束时提交游戏时长信息
     */
    public static void reportTime() {
        Log.d("", "LYReport token = " + (LYSDK.getInstance().getUToken() != null));

        // Reports only with a user token whose anti-addict type is 0; otherwise nothing is sent.
        if (LYSDK.getInstance().getUToken() != null && LYSDK.getInstance().getUToken().getAntiAddictType() == 0) {
            // The network call runs on a new thread. Any exception from encrypting, posting or
            // parsing is caught and printed, with no retry.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String urlStr = REPORT_URL;
                        byte[] resultbyte = LYHttpUtils.httpPostByte(urlStr, SE.DO_ENCRYPT(creteReportTimeJson()));
                        Log.d("", "reportTime url = " + urlStr);
                        Log.d("", "reportTime Json = " + creteReportTimeJson());
                        // Response bytes are decrypted and checked here on the same background
                        // thread.
                        parseTimeReport(resultbyte);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } else {
            return;
        }
    }

    /**
     * Example: a 36-character UUID loses its four hyphens, leaving 32 hex characters.
     */
    public static String randomGet() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();

        return str.replace("-", "");
    }

    // 组装游戏时长请求json数据
    private static String creteReportTimeJson() {
        JSONObject timeReport = new JSONObject();
        try {
            // Concatenated with an empty string so the id is stored as a JSON string.
            timeReport.put("accountId", "" + LYSDK.getInstance().getUToken().getUserID());
            // Interval in seconds, e.g. 120 for the default two-minute countdown.
            timeReport.put("intervalTs", DurationStatistics.getInstance().getCountdownTime());
            timeReport.put("ExtendParamBean", "");
            timeReport.put("common", createCommon(LYSDK.getInstance().getContext()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timeReport.toString();
    }
    /**
     * <pre>
     *     "deviceId":"",
     *     "packageName":"",
     *     "platform" :"ANDROID",
     *     "client":{}
     * </pre>
     */
    private static JSONObject createCommon(Context context) {
        JSONObject common = new JSONObject();
        try {
            // Device id, package and platform identify the installation; the client block adds the
            // SDK build details.
            common.put("deviceId", GUtils.getDeviceID(context));
            common.put("packageName", context.getPackageName());
            common.put("platform", "ANDROID");
            common.put("client", createClient());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return common;
    }
    /**
     * <pre>
     *     "version":"SDK版本号",
     *     "buildNo":"SDK编译版本号",
     *     "language":"CHINA",
     *     "sdkServerType":"部署环境",
     *     "sdkPackageType":"STANDARD",
     *     "sdkUiType":"MAINLAND"
     * </pre>
     */
    private static JSONObject createClient() {
        JSONObject client = new JSONObject();
        try {
            client.put("version", SdkInfo.sdkVersion);
            client.put("buildNo", SdkInfo.SDK_BUILD_VERSION);
            // Also adds an os field taken from Config.
            client.put("os", Config.OS);
            client.put("language", "CHINA");
            client.put("sdkServerType", Config.SDKSERVERTYPE);
            client.put("sdkPackageType", "STANDARD");
            client.put("sdkUiType", "MAINLAND");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return client;
    }

    private static void parseTimeReport(byte[] contentbyte) {
        // Decryption failure yields "", which makes the JSONObject constructor below throw
        // JSONException, caught at the end.
        String resultstr = SE.DO_DECRYPT(contentbyte);
        Log.d("", "resultstr =  " + SE.DO_DECRYPT(contentbyte));

        try {
            JSONObject json = new JSONObject(resultstr);
            JSONObject timeLimitjson;
            // A missing code reads as 0, so it takes the fail branch.
            if (json.optInt("code") == 200) {
                // A missing data object gives null, and the following optLong throws
                // NullPointerException, caught by the thread's catch in reportTime.
                timeLimitjson = json.optJSONObject("data");
                // Missing duration fields read as 0.
                long curDayDuration = timeLimitjson.optLong("curDayDuration");
                long totalDuration = timeLimitjson.optLong("totalDuration");
                long currentTime = timeLimitjson.optLong("currentTime");
                if (LYUser.getInstance().supportGameLimmitType() != 0) {
                    LYRatingSystemConfig.handleTimeLimmitEevent(curDayDuration, totalDuration, currentTime);
                }
            } else {
                Log.d("", "reportTime fail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
