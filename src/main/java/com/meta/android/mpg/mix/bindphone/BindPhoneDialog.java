/*
 * Shows a centered, 340dp-wide dialog that either binds a phone number by SMS code or changes an
 * already bound one in two steps. show passes the modify flag as an argument, onCreate reads it
 * along with the current account, and initViews picks the starting mode. To change a number, the
 * user first logs in with the bound phone, which is prefilled from the account. When the presenter
 * reports onVerifyPassed, the same views switch to the new-number step. The mode field drives both
 * the texts shown and which presenter call the next button makes.
 */
package com.meta.android.mpg.mix.bindphone;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.android.mpg.account.internal.view.SmsVerifyCodeView;
import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.foundation.mvp.BaseMvpDialogFragment;
import com.meta.android.mpg.mix.analytics.SdkInitializer;
import com.meta.android.mpg.mix.model.AccountInfo;
import com.meta.android.mpg.mix.model.AccountRequest;
import com.meta.android.mpg.mix.event.EventDispatcher;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.listener.SimpleClickListener;

/**
 * 绑定手机号
 * 双重校验模式：
 * 1、我已经绑定的手机号登录
 * 2、输入新的手机号进行绑定
 */
public class BindPhoneDialog extends BaseMvpDialogFragment<BindPhonePresenter> implements BindPhoneView {
    /**
     * Used both as the fragment tag in show and as the value of getFragmentTag.
     */
    public static final String TAG = BindPhoneDialog.class.getSimpleName();

    private static final String EXTRA_IS_MODIFY = "EXTRA_IS_MODIFY";

    private AccountInfo accountInfo;
    private TextView titleView;
    private TextView descView;
    private SmsVerifyCodeView verifyCodeView;
    private TextView nextButton;

    /**
     * Current step, set only by applyMode and read by submitBind to choose between login and bind.
     */
    private BindPhoneMode mode;

    // 已经绑定手机号的情况下，该参数为true
    private boolean isModify = false;
    private ImageView closeButton;

    /**
     * Each step has a numeric key and the string resource names for its title and description;
     * both modify steps share the same title.
     */
    public enum BindPhoneMode {
        BIND_PHONE(1, "mpg_bind_phone", "mpg_bind_phone_desc"),
        MODIFY_BIND_PHONE_CONFIRM(2, "mpg_modify_phone", "mpg_input_phone_has_bind"),
        MODIFY_BIND_HONE_BIND(3, "mpg_modify_phone", "mpg_input_phone_new_to_bind");


        private int key;
        private String titleStrResName;
        private String descStrResName;

        BindPhoneMode(int key, String titleStrResName, String descStrResName) {
            this.key = key;
            this.titleStrResName = titleStrResName;
            this.descStrResName = descStrResName;
        }

        /**
         * Searches values in order and returns null for a key with no match, such as 0 or 4.
         */
        public static BindPhoneMode getByKey(int key) {
            for (BindPhoneMode mode : BindPhoneMode.values()) {
                if (mode.key == key) {
                    return mode;
                }
            }
            return null;
        }

        public String getDescStrResName() {
            return descStrResName;
        }

        public int getKey() {
            return key;
        }

        public String getTitleStrResName() {
            return titleStrResName;
        }
    }

    /**
     * The flag travels in the arguments bundle so that onCreate can read it back.
     */
    public static void show(FragmentManager fragmentManager, boolean isModify) {
        BindPhoneDialog dialog = new BindPhoneDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_MODIFY, isModify);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, isModify stays false, so the dialog starts in plain bind mode.
        if (getArguments() != null) {
            isModify = getArguments().getBoolean(EXTRA_IS_MODIFY, false);
        }
        // Read once here; its phone is what the confirm step prefills.
        accountInfo = AccountManager.getInstance().getAccountInfo();
        SdkInitializer.trackBindPhoneDialogShown(isModify);
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getDialogWidth() {
        return dp2px(340);
    }

    @Override
    protected int getDialogHeight() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return ResourceHelper.getLayoutId("mpg_account_bind_phone");
    }

    @Override
    protected void initViews() {

        // 绑定手机号
        titleView = getView().findViewById(ResourceHelper.getId("tv_title"));
        descView = getView().findViewById(ResourceHelper.getId("tv_desc"));
        verifyCodeView = getView().findViewById(ResourceHelper.getId("sms_code_view"));
        nextButton = getView().findViewById(ResourceHelper.getId("tv_next"));
        closeButton = getView().findViewById(ResourceHelper.getId("iv_close"));
        nextButton.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submitBind();
            }
        });

        closeButton.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        // Must run after the views above are found, because applyMode writes to them.
        applyMode(isModify ? BindPhoneMode.MODIFY_BIND_PHONE_CONFIRM : BindPhoneMode.BIND_PHONE);

    }

    private void submitBind() {
        // Both bind steps call bindPhone; the flag tells the presenter whether this is a change of
        // number, which it uses only for tracking.
        if (mode == BindPhoneMode.BIND_PHONE || mode == BindPhoneMode.MODIFY_BIND_HONE_BIND) {
            presenter.bindPhone(mode == BindPhoneMode.MODIFY_BIND_HONE_BIND, verifyCodeView.getPhoneNumber(), verifyCodeView.getVerifyCode());
        } else if (mode == BindPhoneMode.MODIFY_BIND_PHONE_CONFIRM) {
            // The confirm step proves the user owns the bound phone by logging in with it; success
            // returns through onVerifyPassed.
            presenter.loginByPhone(verifyCodeView.getPhoneNumber(), verifyCodeView.getVerifyCode());
        }
    }

    @Override
    protected void onPageReady() {
    }

    private void applyMode(BindPhoneMode bindPhoneMode) {
        setTitle(bindPhoneMode);
        setDesc(bindPhoneMode);
        configureVerifyCode(bindPhoneMode);
        // mode is updated only after the texts and the code view are reconfigured for the new
        // step.
        mode = bindPhoneMode;
    }

    private void configureVerifyCode(BindPhoneMode bindPhoneMode) {
        // The confirm step requests a login code, and both bind steps request a bind code.
        verifyCodeView.setVerifyCodeType(bindPhoneMode == BindPhoneMode.MODIFY_BIND_PHONE_CONFIRM ? AccountRequest.LOGIN : AccountRequest.BIND_PHONE);
        if (bindPhoneMode == BindPhoneMode.MODIFY_BIND_PHONE_CONFIRM) {
            // Prefills the bound number from the account that onCreate read.
            verifyCodeView.setPhoneNumber(accountInfo.phone, true);
        } else {
            // Clears the phone and code so that input from the confirm step does not carry over
            // into the new-number step.
            verifyCodeView.clearPhoneNumber();
            verifyCodeView.resetVerifyCode();
        }

        verifyCodeView.setPhoneEditTextHint(ResourceHelper.getString(bindPhoneMode == BindPhoneMode.MODIFY_BIND_PHONE_CONFIRM ? "mpg_hint_phone_to_unbind" : "mpg_hint_phone_new_to_bind"));


    }

    private void setTitle(BindPhoneMode bindPhoneMode) {
        titleView.setText(ResourceHelper.getString(bindPhoneMode.getTitleStrResName()));
    }

    private void setDesc(BindPhoneMode bindPhoneMode) {
        descView.setText(ResourceHelper.getString(bindPhoneMode.getDescStrResName()));
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // Tapping outside does not close the dialog; only the close button or a successful bind
        // does.
        return false;
    }

    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onBindSuccess() {
        // Posts event 1004 through EventDispatcher before toasting and closing.
        EventDispatcher.getInstance().post(1004);
        showToast("成功绑定手机号");
        dismiss();
    }

    @Override
    public void onVerifyPassed() {
        // Second step of a change: the same dialog now asks for the new number, with empty fields.
        applyMode(BindPhoneMode.MODIFY_BIND_HONE_BIND);
    }


}
