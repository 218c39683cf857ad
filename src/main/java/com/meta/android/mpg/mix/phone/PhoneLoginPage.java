/*
 * Lets the player log in with a phone and an SMS code. show sets the callback, cancelable flag and
 * back-button visibility before showing the page; the click handlers call login or, from back,
 * hand control to LoginEntry. login validates, shows the loading view, logs the start, and calls
 * AccountRepository.loginByPhoneCode, whose callbacks log the result and hide loading on both
 * paths. The callback passed in is kept across the back route, so the caller hears one result
 * however the player gets there.
 */
package com.meta.android.mpg.mix.phone;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meta.android.mpg.account.internal.feature.login.LoginResultCallback;
import com.meta.android.mpg.account.internal.view.SmsVerifyCodeView;
import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.foundation.view.LoadingView;
import com.meta.android.mpg.mix.model.AccountInfo;
import com.meta.android.mpg.mix.account.AccountRepository;
import com.meta.android.mpg.mix.account.AccountStore;
import com.meta.android.mpg.mix.analytics.SdkInitializer;
import com.meta.android.mpg.mix.data.ResponseCallback;
import com.meta.android.mpg.mix.dialog.BaseDialog;
import com.meta.android.mpg.mix.listener.SimpleClickListener;
import com.meta.android.mpg.mix.ui.LoginEntry;
import com.meta.android.mpg.mix.util.ToastUtil;

/**
 * Login with a phone and the SMS code the server sent to it. A success closes the page and hands
 * "4" to the callback; a failure shows the server's message and keeps the page. When an account
 * is being added, back returns to the stored accounts.
 */
public class PhoneLoginPage extends BaseDialog {
    private SmsVerifyCodeView verifyCodeView;
    private LoadingView loadingView;
    private View backView;
    /**
     * May be null; the success path checks it before use.
     */
    private LoginResultCallback callback;

    private PhoneLoginPage(Activity activity) {
        super(activity);
    }

    /**
     * @param cancelable whether back or a tap outside may close the page without a login
     */
    public static void show(Activity activity, boolean cancelable, boolean isAddAccount, LoginResultCallback callback) {
        // The callback is stored before show so that a login finished on the page can always reach
        // it.
        PhoneLoginPage page = new PhoneLoginPage(activity);
        page.callback = callback;
        page.setCancelable(cancelable);
        // The back arrow only shows when an account is being added; on a first login there is
        // nowhere to go back to.
        page.backView.setVisibility(isAddAccount ? View.VISIBLE : View.GONE);
        page.show();
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("mpg_view_login_phone");
    }

    @Override
    public void bindViews() {
        verifyCodeView = rootView.findViewById(ResourceHelper.getId("sms_code_view"));
        loadingView = rootView.findViewById(ResourceHelper.getId("loadingView"));
        backView = rootView.findViewById(ResourceHelper.getId("iv_back"));
        // The phone field starts with the number kept in AccountStore; the second argument is
        // false here.
        verifyCodeView.setPhoneNumber(AccountStore.getInstance().getPhone(), false);
        rootView.findViewById(ResourceHelper.getId("btn_phone_login")).setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View view) {
                login();
            }
        });
        // Back closes this page and reopens LoginEntry with isAddAccount false and the same
        // callback, so the result still reaches the original caller.
        backView.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
                LoginEntry.getInstance().login(activity, false, callback);
            }
        });
    }

    /**
     * Checks the phone first and then the code, stopping at the first empty one with a toast and
     * no request.
     */
    private void login() {
        String phone = verifyCodeView.getPhoneNumber();
        String code = verifyCodeView.getVerifyCode();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("验证码不能为空");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // The start event is paired with exactly one logLoginResult, "success" or "failed", from
        // the callbacks below.
        SdkInitializer.logLoginStart();
        AccountRepository.getInstance().loginByPhoneCode(phone, code, new ResponseCallback<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo data) {
                SdkInitializer.logLoginResult("success", "手机号登录成功");
                loadingView.setVisibility(View.GONE);
                // The page closes before the callback runs, so whatever the caller opens next is
                // not covered by this page.
                dismiss();
                if (callback != null) {
                    // "4" is the value LoginRouter.login checks for success before it reads the
                    // account from AccountManager.
                    callback.onResult("4");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                SdkInitializer.logLoginResult("failed", message);
                loadingView.setVisibility(View.GONE);
                // On failure the page stays open with its input so the player can retry; an empty
                // message falls back to the fixed text.
                ToastUtil.show(TextUtils.isEmpty(message) ? "登录失败" : message);
            }
        });
    }
}
