/*
 * Runs the real-name step of a compliance chain: handle stores the chain and listener, then start
 * asks RealNameChecker for the account's status. A null result or a failed check moves on through
 * proceed. Otherwise the status picks the action. A missing real name opens the verify UI and a
 * child limit opens the limit UI; each gets this handler and does not proceed here. A child who is
 * playing proceeds and starts ChildPlayingManager with the play data, and any other status
 * proceeds.
 */
package com.meta.android.mpg.mix.compliance;

import com.meta.android.mpg.account.constants.RealNameCheckType;
import com.meta.android.mpg.account.internal.feature.realname.ChildLimitManager;
import com.meta.android.mpg.account.internal.feature.realname.ChildPlayingManager;
import com.meta.android.mpg.account.internal.feature.realname.RealNameVerifyManager;
import com.meta.android.mpg.mix.analytics.SdkInitializer;
import com.meta.android.mpg.mix.listener.ComplianceListener;
import com.meta.android.mpg.mix.util.LogUtil;
import com.meta.android.mpg.mix.model.RealNameCheckResult;
import com.meta.android.mpg.mix.data.ResponseCallback;
import com.meta.android.mpg.mix.realname.RealNameChecker;

public class RealNameHandler extends ComplianceTaskHandler {
    public static final String TAG = "RealNameHandler";
    private ComplianceChain chain;
    private ComplianceListener listener;
    private RealNameChecker checker = new RealNameChecker();

    private void verifyRealName(RealNameCheckResult checkResult) {
        RealNameVerifyManager.getInstance().showVerify(checkResult, this);
    }

    /**
     * Maps the raw status to a RealNameCheckType and branches on it; unknown types fall through to
     * proceed.
     */
    private void handleResult(RealNameCheckResult checkResult, ComplianceListener listener) {
        RealNameCheckType accountCheckType = RealNameCheckType.getCheckType(checkResult.getStatus());
        if (accountCheckType == RealNameCheckType.NO_REAL_NAME) {
            verifyRealName(checkResult);
        } else if (accountCheckType == RealNameCheckType.CHILD_LIMIT) {
            showChildLimit(checkResult.getMessage());
        } else if (accountCheckType == RealNameCheckType.CHILD_PLAYING) {
            // Proceeds first and then starts ChildPlayingManager, so the chain continues while
            // playing is tracked.
            proceed(this.chain, listener);
            ChildPlayingManager.getInstance().startPlaying(checkResult.getPlayData(), checkResult.getMessage());
        } else {
            proceed(this.chain, listener);
        }
    }

    private void showChildLimit(String tips) {
        SdkInitializer.trackChildLimitShown(RealNameCheckType.CHILD_LIMIT.getType());
        ChildLimitManager.getInstance().showLimit(tips, this);
    }

    /**
     * Returns this so calls can be chained; handle later overwrites the chain with its own
     * argument.
     */
    public RealNameHandler setChain(ComplianceChain chain) {
        this.chain = chain;
        return this;
    }

    /**
     * The listener is set only by handle, so calling start after setChain alone passes a null
     * listener on.
     */
    public void start() {
        SdkInitializer.trackRealNameCheckStart();
        this.checker.checkRealName(new ResponseCallback<RealNameCheckResult>() {
            @Override
            public void onSuccess(RealNameCheckResult response) {
                if (response != null) {
                    SdkInitializer.trackRealNameCheckResult(response.getStatus());
                    RealNameHandler.this.handleResult(response, RealNameHandler.this.listener);
                    return;
                }
                proceed(RealNameHandler.this.chain, RealNameHandler.this.listener);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // A null message is tracked as an empty string.
                SdkInitializer.trackRealNameCheckFailed(errCode, errMsg == null ? "" : errMsg);
                proceed(RealNameHandler.this.chain, RealNameHandler.this.listener);
            }
        });
    }

    public ComplianceChain getChain() {
        return this.chain;
    }

    public ComplianceListener getListener() {
        return this.listener;
    }

    @Override
    public void handle(ComplianceChain chain, ComplianceListener listener) {
        LogUtil.d(TAG, "执行RealNameComplianceTaskHandler合规流程....");
        this.chain = chain;
        this.listener = listener;
        start();
    }
}
