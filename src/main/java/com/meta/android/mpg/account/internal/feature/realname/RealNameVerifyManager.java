/*
 * Puts the real-name dialog over the top tracked activity, marked as coming from login and showing
 * the check result's message. When the dialog reports back, the callback resumes the compliance
 * chain through the handler, so the handler must not be null.
 */
package com.meta.android.mpg.account.internal.feature.realname;

import android.app.Activity;

import com.meta.android.mpg.account.model.RealNameAuthFrom;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.mix.compliance.RealNameHandler;
import com.meta.android.mpg.mix.lifecycle.ActivityTracker;
import com.meta.android.mpg.mix.model.RealNameCheckResult;
import com.meta.android.mpg.mix.realname.RealNameAuthDialog;

/**
 * An unverified player must verify before playing: the real-name dialog, which can't be closed;
 * once verified the compliance chain goes on.
 */
public class RealNameVerifyManager {
    private static final RealNameVerifyManager INSTANCE = new RealNameVerifyManager();

    public static RealNameVerifyManager getInstance() {
        return INSTANCE;
    }

    public void showVerify(RealNameCheckResult result, final RealNameHandler handler) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        RealNameAuthDialog.show(activity.getFragmentManager(), RealNameAuthFrom.FROM_LOGIN.getFrom(), result.getMessage(),
                new RealNameAuthDialog.Callback() {
                    @Override
                    public void onResult(RealNameResult realNameResult) {
                        // The result itself is not inspected; the handler is resumed with its own
                        // chain and listener.
                        handler.proceed(handler.getChain(), handler.getListener());
                    }
                });
    }
}
