/*
 * Tells the user the current account cannot be used and offers two ways out: quitting reports
 * login failure 14 to the caller's LoginCallback, dismisses and exits the app, while switching
 * starts a new login through LoginRouter with the same callback. The switch button is hidden when
 * LoginConfig says account switching is off.
 */
package com.meta.android.mpg.mix.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.mix.callback.LoginCallback;
import com.meta.android.mpg.mix.config.LoginConfig;
import com.meta.android.mpg.mix.dialog.BaseDialog;
import com.meta.android.mpg.mix.listener.SimpleClickListener;
import com.meta.android.mpg.mix.login.LoginRouter;
import com.meta.android.mpg.mix.util.AppUtil;
import com.meta.android.mpg.mix.util.ContextProvider;
import com.meta.android.mpg.mix.util.DensityUtil;

/**
 * 提示当前账号异常
 */
public class UserLockedDialog extends BaseDialog {
    private TextView contentView;
    private LoginCallback callback;

    public UserLockedDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("mpg_account_view_user_locked");
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void bindViews() {
        TextView titleView = rootView.findViewById(ResourceHelper.getId("tv_account_user_locked_title"));
        contentView = rootView.findViewById(ResourceHelper.getId("tv_account_user_locked_content"));
        TextView quitView = rootView.findViewById(ResourceHelper.getId("tv_quit_game"));
        TextView switchView = rootView.findViewById(ResourceHelper.getId("tv_switch_account"));

        titleView.setText(ResourceHelper.getString("mpg_system_notice"));

        quitView.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (callback != null) {
                    // The caller hears of the failure before the dialog closes and the app exits.
                    callback.loginFail(14, "login fail blacklist");
                }
                dismiss();
                AppUtil.exitApp();
            }
        });

        switchView.setVisibility(LoginConfig.getConfig().isSwitchAccountHidden() ? View.GONE : View.VISIBLE);
        switchView.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The same callback is passed on so the outcome of the new login still reaches the
                // original caller.
                LoginRouter.getInstance().login(getActivity(), 1, false, callback);
                dismiss();
            }
        });
    }

    @Override
    public int getHeight() {
        int height = (int) (DensityUtil.getScreenHeight(ContextProvider.getApplication()) * 0.90);
        int maxHeight = DensityUtil.dp2px(activity, 340.0F);
        // Ninety percent of screen height, capped at 340dp: a 2000px screen gives 1800, and at a
        // density of 3 the cap is 1020, so 1020 is used.
        return height > maxHeight ? maxHeight : height;
    }

    public static void show(Activity activity, String content, LoginCallback callback) {
        UserLockedDialog dialog = new UserLockedDialog(activity);
        dialog.callback = callback;
        // contentView is assigned only in bindViews, so this line needs bindViews to have run
        // before show is called.
        dialog.contentView.setText(content);
        dialog.show();
    }
}
