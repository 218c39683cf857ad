package com.meta.android.mpg.mix.login;

import android.app.Activity;

import com.meta.android.mpg.account.internal.feature.login.LoginResultCallback;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.analytics.SdkInitializer;
import com.meta.android.mpg.mix.callback.LoginCallback;
import com.meta.android.mpg.mix.phone.PhoneLoginPage;
import com.meta.android.mpg.mix.ui.LoginEntry;

/**
 * Where a login starts: the entry that picks the page, or straight to the phone page.
 */
public class LoginRouter {
    private static LoginRouter instance;

    public static synchronized LoginRouter getInstance() {
        if (instance == null) {
            instance = new LoginRouter();
        }
        return instance;
    }

    /**
     * Opens the phone login page; the history page calls this when it hands over.
     */
    public static void startLogin(Activity activity, boolean isAddAccount, boolean cancelable, LoginResultCallback callback) {
        PhoneLoginPage.show(activity, cancelable, isAddAccount, callback);
    }

    /**
     * A login from inside the SDK (from tells which screen asked): the account that logs in reaches
     * loginSuccess.
     */
    public void login(Activity activity, int from, boolean isAddAccount, final LoginCallback callback) {
        SdkInitializer.logEvent("login from " + from);
        LoginEntry.getInstance().login(activity, isAddAccount, new LoginResultCallback() {
            @Override
            public void onResult(String result) {
                if (callback == null) {
                    return;
                }
                if ("4".equals(result)) {
                    callback.loginSuccess(AccountManager.getInstance().getAccountInfo().getUserInfo());
                } else {
                    callback.loginFail(5, result);
                }
            }
        });
    }
}
