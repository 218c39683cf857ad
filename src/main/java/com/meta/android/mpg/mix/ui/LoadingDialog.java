/*
 * Shows a welcome-back dialog, pinned to the top centre, whose text greets the current account's
 * nickname read from AccountManager when the views are bound.
 */
package com.meta.android.mpg.mix.ui;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.mix.dialog.BaseDialog;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.util.ContextProvider;
import com.meta.android.mpg.mix.util.DensityUtil;

/**
 * 欢迎回来
 */
public final class LoadingDialog extends BaseDialog {
    /**
     * The only way to open it, since the constructor is private; each call builds a new dialog.
     */
    public static void show(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.display();
    }

    private LoadingDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("mpg_account_view_loading");
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    }

    @Override
    public int getWidth() {
        return DensityUtil.getDialogWidth(ContextProvider.getApplication());
    }

    @Override
    public void bindViews() {
        TextView textView = rootView.findViewById(ResourceHelper.getId("contentTv"));
        textView.setText(ResourceHelper.formatString("mpg_welcome_back",
                AccountManager.getInstance().getAccountInfo().nickname));
    }

    @Override
    public int getHeight() {
        // Ninety percent of the shorter screen side, so orientation does not change it: a 1080 by
        // 2340 screen gives min 1080 times 0.9, which is 972.
        return (int) (Math.min(DensityUtil.getScreenHeight(ContextProvider.getApplication()),
                DensityUtil.getScreenWidth(ContextProvider.getApplication())) * 0.90);
    }
}
