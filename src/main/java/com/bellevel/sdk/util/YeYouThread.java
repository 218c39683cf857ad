/*
 * Collects device and network details on a background thread and reports them to the server's
 * device-info endpoint, with an MD5 signature over the same values. The constructor only stores
 * the caller's identifiers and flag. run() reads the device details, builds the signature and the
 * OpenGameInfo payload, posts it, and parses the reply. When the reply reports error code 0 and
 * the flag is "1", an activation marker is saved to private preferences.
 */
package com.bellevel.sdk.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.bellevel.sdk.Config;
import com.bellevel.sdk.entity.OpenGameInfo;
import com.bellevel.sdk.entity.OpenGameInfoResult;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class YeYouThread extends Thread {
    private Activity activity;
    private String flag = "";
    private String deviceid;
    private String IdfaImei;
    private String IdfvAndroidid;

    /**
     * The activity is used for the network, display and carrier lookups and for the preferences
     * file.
     */
    public YeYouThread(Activity activity, String flag, String deviceid, String idfaImei, String idfvAndroidid) {
        this.flag = flag;
        this.deviceid = deviceid;
        this.activity = activity;
        IdfaImei = idfaImei;
        IdfvAndroidid = idfvAndroidid;
    }

    @Override
    public void run() {
        super.run();
        HttpURLConnection conn = null;
        try {
            long t = System.currentTimeMillis();
            String ip = DevUtil.getIp(activity);
            String tz = DevUtil.getCurrentTimeZone();
            String manufacturer = Build.MANUFACTURER;//生产商
            String osversion = Build.VERSION.RELEASE;//系统版本号
            String devicetype = Build.MODEL;//型号
            String network = DevUtil.GetNetworkType(activity);
            String resolution = DevUtil.getDisplay(activity);
            String op = DevUtil.getProvidersName(activity);
            // The server can only verify the signature if the fields are joined in exactly this
            // order with these literals, including "22" and " Android". Reordering them or
            // changing any piece changes the digest.
            String signSource = Config.packageName + deviceid + IdfaImei + IdfvAndroidid + "22" + t + flag + ip + tz + manufacturer + " Android" + osversion + devicetype + network + resolution +
                    op + "YOUR_SIGN_KEY";
            // The lowercased digest goes into the payload.
            String sign = EncryptUtils.md5(signSource).toLowerCase();
            // The same t goes into the payload as a string, so the timestamp that was signed
            // matches the one that is sent.
            OpenGameInfo info = new OpenGameInfo(Config.packageName, t + "", "2", deviceid, IdfaImei, "2", sign, ip, flag,IdfvAndroidid);
            info.setTz(tz);
            info.setManufacturer(manufacturer);
            info.setRyos(" Android");
            info.setRyosversion(osversion);
            info.setDevicetype(devicetype);
            info.setNetwork(network);
            info.setResolution(resolution);
            info.setOp(op);

            String path = Config.HOST + "/Api/weiduanDeviceInfo";
            String jsonStr = Request.httpPost(path, info.buildJson().toString());
            // A null reply skips parsing, so nothing is stored or logged.
            if(jsonStr != null){
                OpenGameInfoResult result = new OpenGameInfoResult();
                try {
                    result.parseJson(new JSONObject(jsonStr));
                    if (result.getErrorCode() == 0) {
                        // 存储激活标记
                        if ("1".equals(flag)) {
                            SharedPreferences prefs = activity.getSharedPreferences("YEYOU_SDK_FILE", Activity.MODE_PRIVATE);
                            // commit() writes synchronously, which is acceptable because this runs
                            // off the main thread.
                            prefs.edit().putBoolean("YEYOU_SDK_PARAM_ACTIVATE", true).commit();
                        }
                    } else {
                        Log.d(this.getClass().getName(), "msg:" + result.getErrorCode() + "," + result.getErrorMessage());
                    }

                } catch (Exception e) {
                    // A JSON parse failure is only logged, and the activation marker stays unset.
                    Log.d(this.getClass().getName(), "msg:" + e.getMessage());
                }

            }

        } finally {
            if (null != conn) {
                conn.disconnect();
            }
        }
    }

}
