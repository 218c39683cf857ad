/*
 * A vertical LinearLayout that inflates phone and code inputs and a send button. A tap sends the
 * phone number and the current request type to AccountRepository. The button is disabled while the
 * request runs and enabled again on failure; on success a timer shows the seconds left on it and
 * then restores it. resetVerifyCode and onDetachedFromWindow end the countdown, and the hosting
 * screen reads the inputs through the getters.
 */
package com.meta.android.mpg.account.internal.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.mix.model.AccountRequest;
import com.meta.android.mpg.mix.account.AccountRepository;
import com.meta.android.mpg.mix.data.ResponseCallback;
import com.meta.android.mpg.mix.listener.SimpleClickListener;
import com.meta.android.mpg.mix.util.ToastUtil;

/**
 * Phone and SMS code fields with the "get code" button: the server sends a code of the set type
 * to the phone, and the button counts down 60 s before it can ask again.
 */
public class SmsVerifyCodeView extends LinearLayout {
    private final EditText phoneEdit;
    private final EditText codeEdit;
    private final TextView getCodeButton;
    /**
     * Defaults to LOGIN; screens for other flows change it with setVerifyCodeType before the user
     * taps the button.
     */
    private AccountRequest verifyCodeType = AccountRequest.LOGIN;
    /**
     * Non-null only while a countdown runs; stopCountDown cancels and clears it.
     */
    private CountDownTimer countDown;

    public SmsVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "mpg_account_view_sms_code"), this, true);
        phoneEdit = findViewById(ResourceHelper.getViewId(context, "et_phone"));
        codeEdit = findViewById(ResourceHelper.getViewId(context, "et_verify_code"));
        getCodeButton = findViewById(ResourceHelper.getViewId(context, "tv_get_code"));
        getCodeButton.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(android.view.View view) {
                sendCode();
            }
        });
    }

    private void sendCode() {
        String phone = getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号不能为空");
            return;
        }
        // Disabled before the request so another tap cannot send a second code while the first is
        // pending. Only the failure path, the countdown's end or resetVerifyCode enable it again.
        getCodeButton.setEnabled(false);
        AccountRepository.getInstance().submitAccount(verifyCodeType, phone, new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                ToastUtil.show("验证码已发送");
                startCountDown();
            }

            @Override
            public void onFailure(int code, String message) {
                getCodeButton.setEnabled(true);
                ToastUtil.show(TextUtils.isEmpty(message) ? "验证码发送失败" : message);
            }
        });
    }

    private void startCountDown() {
        // 60000 ms in total with 1000 ms ticks. With 45300 ms left the label shows 45s, since
        // integer division drops the fraction.
        countDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Reuses stopCountDown to enable the button and restore its label.
                stopCountDown();
            }
        }.start();
    }

    private void stopCountDown() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        getCodeButton.setEnabled(true);
        // The label comes from the string resource looked up by name and replaces the seconds
        // text.
        getCodeButton.setText(ResourceHelper.getString("mpg_get_verify_code"));
    }

    public String getPhoneNumber() {
        return phoneEdit.getText().toString().trim();
    }

    public String getVerifyCode() {
        return codeEdit.getText().toString().trim();
    }

    public void setVerifyCodeType(AccountRequest type) {
        verifyCodeType = type;
    }

    /**
     * A locked phone can't be edited, only sent a code.
     */
    public void setPhoneNumber(String phone, boolean locked) {
        phoneEdit.setText(phone);
        // A locked number only disables the field; getPhoneNumber still reads it.
        phoneEdit.setEnabled(!locked);
    }

    public void clearPhoneNumber() {
        setPhoneNumber("", false);
    }

    public void resetVerifyCode() {
        codeEdit.setText("");
        // Also cancels a running countdown, so the button is enabled at once.
        stopCountDown();
    }

    public void setPhoneEditTextHint(String hint) {
        phoneEdit.setHint(hint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDown != null) {
            // Cancelling stops ticks from updating a detached view. Unlike stopCountDown, this
            // does not clear countDown or restore the label.
            countDown.cancel();
        }
    }
}
