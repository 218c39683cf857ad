/*
 * Opens the right login page: the history page when AccountManager has a saved account and the
 * caller is not adding a new one, otherwise the phone login page, tracking the page name before
 * showing it.
 */
package com.meta.android.mpg.mix.ui;

import android.app.Activity;

import com.meta.android.mpg.account.internal.feature.login.LoginResultCallback;
import com.meta.android.mpg.account.internal.feature.login.ui.login.history.HistoryLoginPage;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.phone.PhoneLoginPage;
import com.meta.android.mpg.mix.analytics.SdkInitializer;

public class LoginEntry {
    private static volatile LoginEntry instance;

    /**
     * Double-checked locking; the volatile field keeps a half-built instance from being seen by
     * another thread.
     */
    public static LoginEntry getInstance() {
        if (instance == null) {
            synchronized (LoginEntry.class) {
                if (instance == null) {
                    instance = new LoginEntry();
                }
            }
        }
        return instance;
    }

    public void login(Activity activity, boolean isAddAccount, LoginResultCallback callback) {
        if (AccountManager.getInstance().hasHistoryAccount() && !isAddAccount) {
            SdkInitializer.trackPage("历史账号登录页");
            HistoryLoginPage.show(activity, callback);
        } else {
            SdkInitializer.trackPage("手机账号登录页");
            PhoneLoginPage.show(
                    activity, false, isAddAccount, callback);
        }
    }
}
