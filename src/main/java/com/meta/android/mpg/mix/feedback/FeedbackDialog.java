/*
 * Shows a text box with close and submit buttons. Submit trims the text, refuses an empty report
 * with a toast, then posts the type and content to /meta/feedback behind a loading view. Create
 * the dialog with newInstance, which stores the type in the arguments that submit reads. A success
 * toasts thanks and closes the dialog; a server refusal or transport failure toasts the message or
 * a default retry text.
 */
package com.meta.android.mpg.mix.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.foundation.mvp.BaseMvpDialogFragment;
import com.meta.android.mpg.foundation.mvp.MvpPresenter;
import com.meta.android.mpg.mix.account.AccountApiImpl;
import com.meta.android.mpg.mix.data.Response;
import com.meta.android.mpg.mix.http.ResultCallback;
import com.meta.android.mpg.mix.listener.SimpleClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the player's problem report, of the given type, to the server.
 */
public class FeedbackDialog extends BaseMvpDialogFragment<MvpPresenter> {
    private EditText contentEdit;

    public static FeedbackDialog newInstance(String type) {
        FeedbackDialog dialog = new FeedbackDialog();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutResId() {
        return ResourceHelper.getLayoutId("mpg_feedback_dialog");
    }

    @Override
    protected int getDialogWidth() {
        return dp2px(340);
    }

    @Override
    protected void initViews() {
        contentEdit = getView().findViewById(ResourceHelper.getId("et_feedback"));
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

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The type and content are sent as form parameters. The answer's data is parsed as
        // Boolean, but only the response code decides success.
        params.put("type", getArguments().getString("type"));
        params.put("content", content);
        showLoading();
        new AccountApiImpl().post("/meta/feedback", params, Boolean.class, new ResultCallback<Response<Boolean>>() {
            @Override
            public void onSuccess(Response<Boolean> response) {
                hideLoading();
                // A 200 code toasts thanks and closes the dialog with state loss allowed, since
                // the answer may arrive after the activity has saved its state. Any other code
                // goes to onFailure below, so both failure paths share the same hide-and-toast
                // handling.
                if (response.isSuccess()) {
                    showToast("反馈成功，感谢您的反馈");
                    dismissAllowingStateLoss();
                } else {
                    onFailure(response.code, response.message);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                hideLoading();
                // A null or blank message falls back to the general retry text.
                showToast(TextUtils.isEmpty(message) ? "反馈失败，请稍后重试" : message);
            }
        });
    }
}
