package com.meta.android.mpg.account.internal.feature.login;

import com.ly.sdk.LYSDK;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.mix.MetaUser;
import com.meta.android.mpg.mix.compliance.ComplianceChain;
import com.meta.android.mpg.mix.compliance.RealNameHandler;
import com.meta.android.mpg.mix.listener.ComplianceListener;

/**
 * A player who logged in with another account from inside the game: the compliance checks run for
 * the new account, then the game is told of the switch.
 */
public class LoginStateManager {
    private static final LoginStateManager INSTANCE = new LoginStateManager();

    public static LoginStateManager getInstance() {
        return INSTANCE;
    }

    public void onLoginSuccess(UserInfo info) {
        new ComplianceChain().addHandler(new RealNameHandler()).start(new ComplianceListener() {
            @Override
            public void onComplianceFinished() {
                LYSDK.getInstance().onSwitchAccount(MetaUser.currentToken());
            }
        });
    }
}
