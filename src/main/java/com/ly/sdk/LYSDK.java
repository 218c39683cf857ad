/*
 * Holds the SDK's shared state in one lazily created instance: the application, the game activity,
 * the config read from assets, the game's listener, the logged-in UToken and the OAID parameters.
 * LYApplication sets the application first, so getSDKParams can read the config before init; init
 * then stores the activity and the listener. Platform code reports outcomes through the
 * on...Result methods, which update the user and the duration timer and pass the result to the
 * listener on the main thread. The lifecycle methods only log, except pause, stop and resume,
 * which stop or restart that timer.
 */
package com.ly.sdk;

import android.app.ActivityManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ly.sdk.log.Log;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.rating.LYRatingSystemConfig;
import com.ly.sdk.rating.timer.DurationStatistics;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

/**
 * Central SDK state: the game activity, the SDK config (assets/ly_developer_config.properties),
 * the current user, and the game's listener. Results reach the listener on the UI thread.
 */
public class LYSDK {
    public static final String CONFIG_FILE = "ly_developer_config.properties";
    private static LYSDK instance;
    private Application application;
    private Activity context;
    private SDKParams sdkParams;
    private LYInitListener listener;
    private UToken uToken;
    private String oaidJsonParams;

    private LYSDK() {
    }

    /**
     * The instance is created on the first call and reused for the rest of the process.
     */
    public static LYSDK getInstance() {
        if (instance == null) {
            instance = new LYSDK();
        }
        return instance;
    }

    /**
     * Called by LYApplication, so the config can be read before the game calls init.
     */
    public void setApplication(Application application) {
        this.application = application;
    }

    public void init(Activity activity, LYInitListener listener) {
        this.context = activity;
        // Taking the application from the activity also covers apps whose Application class never
        // called setApplication.
        this.application = activity.getApplication();
        this.listener = listener;
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        if (sdkParams == null) {
            // The empty SDKParams made here is not cached, so a call after setApplication or init
            // still reads the file.
            if (application == null) {
                return new SDKParams(null);
            }
            sdkParams = new SDKParams(SDKTools.getAssetPropConfig(application, CONFIG_FILE));
        }
        return sdkParams;
    }

    /**
     * The channel number from the config key LY_Channel; 0 when missing.
     */
    public int getCurrChannel() {
        try {
            // parseInt throws on null or non-numeric text, and any exception gives 0. For example,
            // "12" gives 12 and "abc" gives 0.
            return Integer.parseInt(getSDKParams().getString("LY_Channel"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The config switch LY_PROTOCOL: whether the protocol consent is asked for.
     */
    public boolean getIsProtocol() {
        // parseBoolean is true only for "true", ignoring case. A missing key or "yes" gives false.
        return Boolean.parseBoolean(getSDKParams().getString("LY_PROTOCOL"));
    }

    public UToken getUToken() {
        return uToken;
    }

    public String getOaidJsonParams() {
        return oaidJsonParams;
    }

    public void setOaidJsonParams(String oaidJsonParams) {
        this.oaidJsonParams = oaidJsonParams;
    }

    public boolean isMainProcess() {
        if (application == null) {
            return false;
        }
        // The main process is the listed process with this pid whose name equals the package name
        // exactly, so a process named with a ":remote" suffix gives false.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return application.getPackageName().equals(process.processName);
                }
            }
        }
        // If this pid is not listed, or the list is null, the answer is false.
        return false;
    }

    /**
     * Hands a result to the game's listener on the UI thread; nothing when no listener is set.
     */
    private void deliver(final Runnable r) {
        if (listener == null) {
            return;
        }
        // On the main thread the result runs at once. From any other thread it is posted and runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /**
     * Routes a result code: 1/2 init, 10/11/33/34 pay, 36/37 exit.
     */
    public void onResult(final int code, final String msg) {
        // The result is logged even when there is no listener; deliver drops it afterwards.
        Log.d("LYSDK", "onResult code:" + code + " msg:" + msg);
        deliver(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case 1:
                    case 2:
                        listener.onInitResult(code, msg);
                        break;
                    case 10:
                    case 11:
                    case 33:
                    case 34:
                        listener.onPayResult(code, msg);
                        break;
                    case 36:
                    case 37:
                        listener.onExit(code);
                        break;
                    // Any other code reaches no listener method and is only logged.
                    default:
                        Log.w("LYSDK", "unknown result code " + code);
                }
            }
        });
    }

    public void onExit(int code) {
        // This passes through onResult, so only codes 36 and 37 reach listener.onExit.
        onResult(code, null);
    }

    /**
     * 4: logged in, the token becomes the current user; 5: failed.
     */
    public void onLoginResult(final int code, final UToken token) {
        // The token is stored before delivery, so getUToken already returns it when the listener
        // runs. Any other code keeps the previous user.
        if (code == 4) {
            uToken = token;
            DurationStatistics.getInstance().startStaticscicsTask();
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onLoginResult(code, token);
            }
        });
    }

    public void onSwitchAccount(final UToken token) {
        // A null token or user ID 0 still reaches the listener, but it does not replace the
        // current user or restart the timer.
        if (token != null && token.getUserID() != 0) {
            uToken = token;
            DurationStatistics.getInstance().startStaticscicsTask();
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onSwitchAccount(token);
            }
        });
    }

    public void onLogout() {
        // The user is cleared and the timer stopped before the listener hears of the logout.
        uToken = null;
        DurationStatistics.getInstance().stopStaticscicsTask();
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onLogout();
            }
        });
    }

    public void onRealNameResult(final LRealNameInfo info) {
        // The info is stored in a static field of LYRatingSystemConfig, so rating code reads it
        // without going through LYSDK.
        LYRatingSystemConfig.realNameInfo = info;
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onRealNameResult(info);
            }
        });
    }

    public void onCreate() {
        Log.d("LYSDK", "onCreate");
    }

    public void onStart() {
        Log.d("LYSDK", "onStart");
    }

    public void onResume() {
        Log.d("LYSDK", "onResume");
        // The timer restarts on resume only when a user is logged in, pairing with the stops in
        // onPause and onStop.
        if (uToken != null) {
            DurationStatistics.getInstance().startStaticscicsTask();
        }
    }

    public void onPause() {
        Log.d("LYSDK", "onPause");
        DurationStatistics.getInstance().stopStaticscicsTask();
    }

    public void onStop() {
        Log.d("LYSDK", "onStop");
        DurationStatistics.getInstance().stopStaticscicsTask();
    }

    public void onRestart() {
        Log.d("LYSDK", "onRestart");
    }

    public void onDestroy() {
        Log.d("LYSDK", "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d("LYSDK", "onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("LYSDK", "onActivityResult " + requestCode);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("LYSDK", "onRequestPermissionResult " + requestCode);
    }
}
