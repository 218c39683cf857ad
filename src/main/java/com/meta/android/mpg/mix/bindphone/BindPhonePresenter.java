/*
 * Checks the phone and SMS code from the dialog, calls AccountRepository, and reports back through
 * BindPhoneView. loginByPhone serves the confirm step and calls onVerifyPassed on success.
 * bindPhone serves both bind steps and calls onBindSuccess. On empty input, both methods toast and
 * return; otherwise they show loading around the request and track its start and result.
 */
package com.meta.android.mpg.mix.bindphone;

import android.text.TextUtils;

import com.meta.android.mpg.foundation.mvp.BasePresenter;
import com.meta.android.mpg.mix.account.AccountRepository;
import com.meta.android.mpg.mix.analytics.SdkInitializer;
import com.meta.android.mpg.mix.model.AccountInfo;
import com.meta.android.mpg.mix.data.ResponseCallback;

public class BindPhonePresenter extends BasePresenter<BindPhoneView> implements BindPhoneContract {

    public BindPhonePresenter(BindPhoneView view) {
        super(view);
    }

    /**
     * 校验手机号登录
     */
    public void loginByPhone(String phone, String smsCode) {
        // A null or empty phone stops the call before any loading or tracking starts.
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            showToast("验证码不能为空");
            return;
        }

        showLoading();

        SdkInitializer.trackPhoneVerifyStart();

        AccountRepository.getInstance().loginByPhone(phone, smsCode, new ResponseCallback<AccountInfo>() {

            @Override
            public void onFailure(int code, String msg) {
                SdkInitializer.trackPhoneVerifyResult("failed", msg);
                hideLoading();
                // Uses a fixed message when the server sends none.
                showToast(TextUtils.isEmpty(msg) ? "手机号校验失败" : msg);
            }

            @Override
            public void onSuccess(AccountInfo accountInfo) {
                SdkInitializer.trackPhoneVerifyResult("success", "");
                hideLoading();
                // The view is null-checked before the callback is delivered.
                if (view != null) {
                    view.onVerifyPassed();
                }
            }
        });
    }

    /**
     * 绑定手机服务
     */
    public void bindPhone(final boolean isModify, String phone, String smsCode) {
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            showToast("验证码不能为空");
            return;
        }

        showLoading();

        SdkInitializer.trackBindPhoneStart(isModify);

        AccountRepository.getInstance().bindPhone(phone, smsCode, new ResponseCallback<AccountInfo>() {

            @Override
            public void onFailure(int code, String msg) {
                SdkInitializer.trackBindPhoneResult(isModify, "failed", msg);
                hideLoading();
                // Shows the server message if there is one, or else a fixed bind-failure text.
                showToast(TextUtils.isEmpty(msg) ? "绑定手机号失败" : msg);
            }

            @Override
            public void onSuccess(AccountInfo accountInfo) {
                SdkInitializer.trackBindPhoneResult(isModify, "success", "");
                hideLoading();
                if (view != null) {
                    view.onBindSuccess();
                }
            }
        });
    }
}
