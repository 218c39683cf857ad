/*
 * Game-facing singleton. init registers the game's listener with LYSDK and shows the protocol
 * dialog. Only after the player agrees does it set up each plugin, cache the OAID ids, start the
 * behaviour points and analytics with one shared proxy, flag the event centre and report the init
 * result. The other methods forward to the LYUser, LYPay and LYLb facades, so they only do real
 * work after that agreement.
 */
package com.ly.sdk.platform;

import android.app.Activity;

import com.ly.sdk.LYSDK;
import com.ly.sdk.LYSDKParam;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.plugin.LYDefaultOaid;
import com.ly.sdk.plugin.LYEvent;
import com.ly.sdk.plugin.LYLb;
import com.ly.sdk.plugin.LYPay;
import com.ly.sdk.plugin.LYServicer;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.point.DefaultPointDataProxy;
import com.ly.sdk.point.Point;
import com.ly.sdk.point.SDKInfoCache;
import com.ly.sdk.protocol.IProtocolListener;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.eventlog.LYSDKEventV2;
import com.ly.sdk.utils.SdkInfo;
import com.tormerel.jtlyanalyticsV2.plugin.CmgeAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The game-facing API.
 */
public class LYPlatform {
    private static LYPlatform instance;

    private LYPlatform() {
    }

    public static LYPlatform getInstance() {
        if (instance == null) {
            instance = new LYPlatform();
        }
        return instance;
    }

    /**
     * Protocol consent first, then the plugins; reports onInitResult(1, channel).
     */
    public void init(final Activity activity, LYInitListener listener) {
        // The listener is registered first so that the onResult call at the end of onAgreed
        // reaches the game.
        LYSDK.getInstance().init(activity, listener);
        LYProtocolDialog.showDialog(activity, false, new IProtocolListener() {
            @Override
            public void onAgreed() {
                LYUser.getInstance().init();
                LYPay.getInstance().init();
                LYServicer.getInstance().init();
                LYEvent.getInstance().init(activity);
                LYLb.getInstance().init();
                // The OAID plugin must be initialised before getOAIDJsonParams is called just
                // below.
                LYDefaultOaid.getInstance().init(activity);
                // the OAID plugin's ids, for the behaviour points and the analytics
                String ids = LYDefaultOaid.getInstance().getOAIDJsonParams();
                // A null means there are no ids, and the cache is left alone. For a key missing
                // from the JSON, optString gives "". Malformed JSON prints a stack trace, and init
                // carries on.
                if (ids != null) {
                    try {
                        JSONObject json = new JSONObject(ids);
                        SDKInfoCache.getInstance().initDeviceIdentity(json.optString(SDKInfoCache.AAID),
                                json.optString(SDKInfoCache.OAID), json.optString(SDKInfoCache.VAID));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // behaviour points (version 1.2.0 is sent as 120) and analytics, then the data-centre id
                DefaultPointDataProxy proxy = new DefaultPointDataProxy();
                // Dots are stripped from the version, so "1.2.0" becomes 120 and "1.2.10" becomes
                // 1210. Any other non-digit character makes parseInt throw, which ends onAgreed
                // before the init result is reported.
                Point.init(activity.getApplicationContext(), Integer.parseInt(SdkInfo.sdkVersion.replace(".", "")), SdkInfo.SDK_BUILD_VERSION, proxy);
                // The analytics receive the dotted version unchanged.
                CmgeAnalytics.getInstance().init(activity.getApplicationContext(), SdkInfo.sdkVersion, SdkInfo.SDK_BUILD_VERSION, proxy);
                // This flag is set only after both pipelines have been initialised.
                LYSDKEventV2.init = true;
                // Reports code 1 with the channel number as text, so channel 10 is sent as "10".
                LYSDK.getInstance().onResult(1, String.valueOf(LYSDK.getInstance().getCurrChannel()));
            }
        });
    }

    /**
     * Answers each requested key from the SDK params, on the UI thread.
     */
    public void getInitParams(Activity activity, String[] keys, final LYSDKParam.IParamsContent callback) {
        // The values come from SDKParams.getString, so a missing key maps to null. Duplicate keys
        // collapse into one entry.
        final Map<String, String> params = new HashMap<String, String>();
        for (String key : keys) {
            params.put(key, LYSDK.getInstance().getSDKParams().getString(key));
        }
        // The map is filled on the calling thread, and only the callback is posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.getParamsContent(params);
            }
        });
    }

    public void login(Activity activity) {
        LYUser.getInstance().login();
    }

    public void logout() {
        LYUser.getInstance().logout();
    }

    public void pay(Activity activity, PayParams params) {
        // If LYPay has not been initialised yet, this call does nothing.
        LYPay.getInstance().pay(params);
    }

    public void submitExtraData(UserExtraData data) {
        LYUser.getInstance().submitExtraData(data);
    }

    public void exitSDK() {
        LYUser.getInstance().exit();
    }

    public void realNameRegister() {
        LYUser.getInstance().realNameRegister();
    }

    public void queryAntiAddiction() {
        LYUser.getInstance().queryAntiAddiction();
    }

    /**
     * The update check of the update plugin.
     */
    public void totaptapUpdate(Activity activity) {
        LYLb.getInstance().queryUpdate();
    }

    /**
     * The protocol dialog in view-only mode.
     */
    public void showProtocol(Activity activity) {
        // The true flag opens the dialog in view-only mode. No listener is passed, because nothing
        // follows from only viewing it.
        LYProtocolDialog.showDialog(activity, true, null);
    }

    public String getOAIDParams() {
        // This asks the user plugin, not LYDefaultOaid. With SimpleDefaultUser the result is null.
        return LYUser.getInstance().getOAIDParams();
    }
}
