/*
 * Shows a notice over the top tracked activity that cannot be cancelled by back or by an outside
 * touch and has no close button. Its cancel and dismiss callbacks do nothing, and its left button
 * has empty text. The confirm button calls AppUtil.exitApp, and nothing here continues the
 * compliance chain.
 */
package com.meta.android.mpg.account.internal.feature.realname;

import android.app.Activity;

import com.meta.android.mpg.mix.compliance.RealNameHandler;
import com.meta.android.mpg.mix.dialog.DialogBuilder;
import com.meta.android.mpg.mix.lifecycle.ActivityTracker;
import com.meta.android.mpg.mix.util.AppUtil;

/**
 * A minor outside the allowed play time is stopped: a notice that can only be left by quitting
 * the game. The compliance chain does not go on.
 */
public class ChildLimitManager {
    private static final ChildLimitManager INSTANCE = new ChildLimitManager();

    public static ChildLimitManager getInstance() {
        return INSTANCE;
    }

    /**
     * handler is never read here, which is why ChildPlayingManager can pass null.
     */
    public void showLimit(String tips, RealNameHandler handler) {
        // The top activity is used without a null check, so a tracked activity must be in front
        // when this runs.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        DialogBuilder.create()
                .setTitle("健康游戏提示")
                .setMessage(tips)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setShowCloseButton(false)
                .setLeftButton("", false)
                .setConfirmButton("退出游戏", true)
                .setCallback(new DialogBuilder.DialogCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onConfirm() {
                        AppUtil.exitApp();
                    }
                })
                .show(activity.getFragmentManager());
    }
}
