package com.meta.android.mpg.mix;

import android.app.Activity;

import com.ly.sdk.LYSDK;
import com.ly.sdk.impl.SimpleDefaultUser;
import com.ly.sdk.verify.UToken;
import com.meta.android.mpg.mix.aDDfDfs.AccountInfo;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.ui.LoginEntry;

/**
 * The meta channel's user plugin (type 1): logins through the meta login pages, results to the
 * game through LYSDK. Calls it does not handle behave as the default plugin's.
 */
public class MetaUser extends SimpleDefaultUser {

    public MetaUser() {
        // starts following the current account before the first login
        AccountManager.getInstance();
    }

    private static Activity activity() {
        return LYSDK.getInstance().getContext();
    }

    /**
     * The current account as the game's token; null when nobody is logged in.
     */
    public static UToken currentToken() {
        AccountInfo info = AccountManager.getInstance().getAccountInfo();
        if (info.uid == null) {
            return null;
        }
        int userId;
        try {
            userId = Integer.parseInt(info.uid);
        } catch (NumberFormatException e) {
            userId = info.uid.hashCode() & 0x7fffffff;
        }
        return new UToken(userId, info.uid, info.nickname, info.token);
    }

    @Override
    public void login() {
        final Activity activity = activity();
        activity.runOnUiThread(() -> LoginEntry.getInstance().login(activity, false, result -> {
            UToken token = "4".equals(result) ? currentToken() : null;
            LYSDK.getInstance().onLoginResult(token != null ? 4 : 5, token);
        }));
    }

    @Override
    public void loginCustom(String customData) {
        login();
    }

    @Override
    public void switchLogin() {
        final Activity activity = activity();
        activity.runOnUiThread(() -> LoginEntry.getInstance().login(activity, true, result -> {
            if ("4".equals(result)) {
                LYSDK.getInstance().onSwitchAccount(currentToken());
            }
        }));
    }

    @Override
    public void logout() {
        AccountManager.getInstance().clearAccount();
        LYSDK.getInstance().onLogout();
    }

    @Override
    public void exit() {
        LYSDK.getInstance().onExit(36);
    }
}
