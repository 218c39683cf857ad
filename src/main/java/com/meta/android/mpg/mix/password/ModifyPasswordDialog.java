/*
 * Lets the player set a new password by proving ownership with an SMS code. show passes the
 * phoneBound flag through the fragment arguments, initViews fills the code view with the current
 * account's phone and wires close and submit, and submit checks the input, shows loading and calls
 * resetPassword. A success toasts and dismisses; every failure, whether a transport error or a
 * response the server marks unsuccessful, ends in the same onFailure that hides loading and shows
 * a toast.
 */
package com.meta.android.mpg.mix.password;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meta.android.mpg.account.internal.view.SmsVerifyCodeView;
import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.foundation.mvp.BaseMvpDialogFragment;
import com.meta.android.mpg.foundation.mvp.MvpPresenter;
import com.meta.android.mpg.mix.model.AccountDetail;
import com.meta.android.mpg.mix.model.AccountRequest;
import com.meta.android.mpg.mix.account.AccountApiImpl;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.data.Response;
import com.meta.android.mpg.mix.http.ResultCallback;
import com.meta.android.mpg.mix.listener.SimpleClickListener;
import com.meta.android.mpg.mix.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the account's password: an SMS code sent to its phone proves the owner, then the new
 * password is set on the server. With a bound phone, that phone is fixed.
 */
public class ModifyPasswordDialog extends BaseMvpDialogFragment<MvpPresenter> {
    public static final String TAG = ModifyPasswordDialog.class.getSimpleName();

    private SmsVerifyCodeView verifyCodeView;
    private EditText passwordEdit;

    /**
     * The flag travels in the arguments Bundle rather than a field, because initViews reads it
     * back from getArguments().
     */
    public static void show(FragmentManager fragmentManager, boolean phoneBound) {
        ModifyPasswordDialog dialog = new ModifyPasswordDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("phoneBound", phoneBound);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, TAG);
    }

    @Override
    public int getLayoutResId() {
        return ResourceHelper.getLayoutId("mpg_modify_password_dialog");
    }

    @Override
    protected int getDialogWidth() {
        return dp2px(340);
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // A tap outside never closes the dialog, so only the close button dismisses it.
        return false;
    }

    @Override
    protected void initViews() {
        verifyCodeView = getView().findViewById(ResourceHelper.getId("sms_code_view"));
        passwordEdit = getView().findViewById(ResourceHelper.getId("et_new_password"));
        verifyCodeView.setVerifyCodeType(AccountRequest.LOGIN);
        // The prefilled phone comes from the current account; the second argument is the
        // phoneBound flag that show stored.
        verifyCodeView.setPhoneNumber(AccountManager.getInstance().getAccountInfo().phone, getArguments().getBoolean("phoneBound"));
        getView().findViewById(ResourceHelper.getId("iv_close")).setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        getView().findViewById(ResourceHelper.getId("tv_submit")).setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submit();
            }
        });
    }

    /**
     * Checks the code first and then the password, stopping at the first empty one; the phone
     * itself is not checked here and is taken from the view as it stands.
     */
    private void submit() {
        String phone = verifyCodeView.getPhoneNumber();
        String code = verifyCodeView.getVerifyCode();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("新密码不能为空");
            return;
        }
        // Code and new password travel as one JSON object built by GsonUtil, for example
        // {"code":"1234","password":"abc"}, while the phone is passed as a separate argument.
        Map<String, String> data = new HashMap<>();
        data.put("code", code);
        data.put("password", password);
        // Loading stays visible until one of the two callbacks hides it, so each branch below must
        // call hideLoading.
        showLoading();
        new AccountApiImpl().resetPassword(phone, GsonUtil.toJson(data), new ResultCallback<Response<AccountDetail>>() {
            @Override
            public void onSuccess(Response<AccountDetail> response) {
                hideLoading();
                if (response.isSuccess()) {
                    showToast("密码修改成功");
                    // dismissAllowingStateLoss is used because the reply may arrive after the
                    // activity has saved its state, where a plain dismiss would throw.
                    dismissAllowingStateLoss();
                } else {
                    // A response the server marks as failed is sent into this callback's own
                    // onFailure, so it hides loading and toasts exactly like a network error.
                    onFailure(response.code, response.message);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                hideLoading();
                // An empty or null server message falls back to the fixed failure text.
                showToast(TextUtils.isEmpty(message) ? "修改密码失败" : message);
            }
        });
    }
}
