/*
 * Collects a real name and ID number and sends them for verification. show stores the source
 * screen and the tips in arguments, sets the callback, and makes the dialog cancelable unless the
 * source is the login screen; initViews then hides the tips when empty and hides the close button
 * when the dialog is not cancelable. submit trims and checks both fields, shows loading and calls
 * RealNameRepository.verify with the source. On success the dialog closes, the result is posted on
 * EventDispatcher and then given to the callback; on failure the dialog stays open with a toast.
 */
package com.meta.android.mpg.mix.realname;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meta.android.mpg.account.model.RealNameAuthFrom;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.foundation.mvp.BaseMvpDialogFragment;
import com.meta.android.mpg.foundation.mvp.MvpPresenter;
import com.meta.android.mpg.mix.data.ResponseCallback;
import com.meta.android.mpg.mix.event.EventDispatcher;
import com.meta.android.mpg.mix.listener.SimpleClickListener;

/**
 * Real-name verification: name and ID number go to the server; a success is posted as event 1001
 * with its RealNameResult and handed to the callback. Opened at login it can't be closed.
 */
public class RealNameAuthDialog extends BaseMvpDialogFragment<MvpPresenter> {
    public static final String TAG = RealNameAuthDialog.class.getSimpleName();

    /**
     * Receives the server's RealNameResult after a successful verification; it is not called on
     * failure or when the dialog is closed.
     */
    public interface Callback {
        void onResult(RealNameResult result);
    }

    /**
     * Set on the instance by show, not kept in the arguments, and may be null.
     */
    private Callback callback;
    private EditText nameEdit;
    private EditText cardNoEdit;

    public static void show(FragmentManager fragmentManager, int from, String tips, Callback callback) {
        RealNameAuthDialog dialog = new RealNameAuthDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putString("tips", tips);
        dialog.setArguments(bundle);
        dialog.callback = callback;
        // Cancelable is decided here from the source, before show, because initViews later reads
        // isCancelable to decide whether to show the close button.
        dialog.setCancelable(from != RealNameAuthFrom.FROM_LOGIN.getFrom());
        dialog.show(fragmentManager, TAG);
    }

    @Override
    public int getLayoutResId() {
        return ResourceHelper.getLayoutId("mpg_real_name_auth_dialog");
    }

    @Override
    protected int getDialogWidth() {
        return dp2px(340);
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // Outside taps never close it, even when back can.
        return false;
    }

    @Override
    protected void initViews() {
        String tips = getArguments().getString("tips");
        TextView tipsView = getView().findViewById(ResourceHelper.getId("tv_tips"));
        tipsView.setText(tips);
        // A null or empty tips string hides the text view entirely.
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        nameEdit = getView().findViewById(ResourceHelper.getId("et_real_name"));
        cardNoEdit = getView().findViewById(ResourceHelper.getId("et_card_no"));
        View closeButton = getView().findViewById(ResourceHelper.getId("iv_close"));
        // Hidden close means the only way out is a successful verification.
        closeButton.setVisibility(isCancelable() ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(new SimpleClickListener() {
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
        // Input is trimmed, so a name or ID number of only spaces counts as empty and is rejected.
        String name = nameEdit.getText().toString().trim();
        String cardNo = cardNoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(cardNo)) {
            showToast("请输入身份证号");
            return;
        }
        showLoading();
        // The same source value from show goes to the server as the "from" parameter.
        new RealNameRepository().verify(name, cardNo, getArguments().getInt("from"), new ResponseCallback<RealNameResult>() {
            @Override
            public void onSuccess(RealNameResult result) {
                hideLoading();
                // Order here: close, then post event 1001, then call the callback, so event
                // listeners hear the result before the direct caller does.
                dismissAllowingStateLoss();
                EventDispatcher.getInstance().post(1001, result);
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                hideLoading();
                // The dialog stays open; an empty message falls back to the fixed failure text.
                showToast(TextUtils.isEmpty(message) ? "实名认证失败" : message);
            }
        });
    }
}
