package com.ly.sdk.platform;

import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

/**
 * The game's listener for every SDK result. Calls arrive on the UI thread.
 */
public interface LYInitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken token);

    void onSwitchAccount(UToken token);

    void onLogout();

    void onPayResult(int code, String msg);

    void onExit(int code);

    void onRealNameResult(LRealNameInfo realNameInfo);
}
