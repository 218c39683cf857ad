/*
 * Keeps the anti-addiction state process-wide in static fields. init stores the configuration, SDK
 * type and version. updateRealNameInfo stores the player's real-name info, and the two-argument
 * form also stores the player id. setCallBack stores the callback that StatisticsUtil calls when a
 * limit is reached. startStaticscicsTask records the activity and package name, then starts
 * play-time timing in StatisticsUtil only when config and real-name info are both present and the
 * report interval is nonzero, so init and updateRealNameInfo must run before it.
 */
package com.tormerel.jtlyanalyticsV2.addiction;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionConfig;
import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;

public class AddictionUtil {


    /**
     * Player id sent with each time report; only the two-argument updateRealNameInfo sets it.
     */
    public static String uid;
    /**
     * Stays TYPE_CMGE until init overwrites it.
     */
    public static int sdkType = 1;
    public static int sdkVersion;

    public static AddictionRealNameInfo addictionRealNameInfo;
    public static AddictionConfig addictionConfig;

    //cmge
    public static final int TYPE_CMGE = 1;
    //联运
    public static final int TYPE_LIANYUN = 2;
    //投放
    public static final int TYPE_TOUFAN = 3;

    private static Activity mActivity;
    public static AddictionCallBackInterface addictionCallBackInterface;
    private static AddictionUtil instance;
    public static String packageName;


    private AddictionUtil() {

    }

    /**
     * Creates the single instance on first use; synchronized so that concurrent first calls share
     * one object. All data lives in static fields, so the instance itself holds nothing.
     */
    public synchronized static AddictionUtil getInstatnce() {
        if (instance == null) {
            instance = new AddictionUtil();
        }
        return instance;
    }

    /**
     * @param config
     * @param sdkType AddictionUtil.TYPE_CMGE AddictionUtil.TYPE_LIANYUN
     */
    public void init(AddictionConfig config, int sdkType, int sdkApplicationVersion) {
        // These writes go to static fields, so a later init replaces the values for every caller.
        this.addictionConfig = config;
        this.sdkType = sdkType;
        this.sdkVersion = sdkApplicationVersion;
    }


    public static String getRequestUrl() {
        String url = "";
        return url;
    }

    public void updateRealNameInfo(String uid, AddictionRealNameInfo info) {
        // info must not be null, because toString is called on it before it is stored.
        Log.i("updateRealNameInfo", info.toString());
        this.uid = uid;
        addictionRealNameInfo = info;
    }

    public void updateRealNameInfo(AddictionRealNameInfo info) {
        Log.i("updateRealNameInfo", info.toString());
        addictionRealNameInfo = info;
    }

    public void setCallBack(AddictionCallBackInterface callBack) {
        addictionCallBackInterface = callBack;
    }


    public void startStaticscicsTask(Activity context) {
        mActivity = context;
        // packageName is recorded even when timing does not start, because each time report reads
        // it.
        packageName = context.getPackageName();
        // If either piece is missing, nothing starts, and another call is needed once both are
        // set.
        if (addictionConfig == null || addictionRealNameInfo == null) {
            return;
        }
        //如果上报间隔时间是0，就不去上报
        if (addictionConfig.gameTimeReportInterval == 0) {
            return;
        }
        // The interval, in seconds, becomes the round length of the countdown in StatisticsUtil.
        StatisticsUtil.getInstance().startStaticscicsTask(context, addictionConfig.gameTimeReportInterval);
    }


    public void stopStaticscicsTask(Context context) {
        StatisticsUtil.getInstance().stopStaticscicsTask(context);
    }


}
