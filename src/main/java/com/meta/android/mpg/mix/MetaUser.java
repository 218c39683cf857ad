/*
 * Plugs the meta account pages into LYSDK's user plugin. Each UI call runs on the UI thread of the
 * activity LYSDK holds, and results go back through LYSDK callbacks. Login and account switch go
 * through LoginEntry, then currentToken turns the account held by AccountManager into a UToken.
 * Real-name registration shows RealNameAuthDialog and, on whatever result, runs
 * queryAntiAddiction. That method asks the server through RealNameChecker and reports the verified
 * state and age. Logout clears the stored account before telling LYSDK.
 */
package com.meta.android.mpg.mix;

import android.app.Activity;

import com.ly.sdk.LYSDK;
import com.ly.sdk.impl.SimpleDefaultUser;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;
import com.meta.android.mpg.account.internal.feature.login.LoginResultCallback;
import com.meta.android.mpg.assistant.feature.center.UserCenterFragment;
import com.meta.android.mpg.account.constants.RealNameCheckType;
import com.meta.android.mpg.account.model.RealNameAuthFrom;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.mix.model.AccountInfo;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.data.ResponseCallback;
import com.meta.android.mpg.mix.lifecycle.ActivityTracker;
import com.meta.android.mpg.mix.model.RealNameCheckResult;
import com.meta.android.mpg.mix.realname.RealNameAuthDialog;
import com.meta.android.mpg.mix.realname.RealNameChecker;
import com.meta.android.mpg.mix.ui.LoginEntry;

/**
 * The meta channel's user plugin (type 1): logins through the meta login pages, results to the
 * game through LYSDK. Calls it does not handle behave as the default plugin's.
 */
public class MetaUser extends SimpleDefaultUser {

    public MetaUser() {
        // starts following the current account and the activity in front before the first login
        AccountManager.getInstance();
        ActivityTracker.getInstance();
    }

    private static Activity activity() {
        // Every UI method here calls methods on this activity, so they need LYSDK to hold an
        // activity.
        return LYSDK.getInstance().getContext();
    }

    /**
     * The current account as the game's token; null when nobody is logged in.
     */
    public static UToken currentToken() {
        AccountInfo info = AccountManager.getInstance().getAccountInfo();
        // A null uid is treated as the logged-out state.
        if (info.uid == null) {
            return null;
        }
        int userId;
        try {
            userId = Integer.parseInt(info.uid);
        } catch (NumberFormatException e) {
            // A non-numeric uid is mapped to a non-negative int, because the mask clears the sign
            // bit: a hashCode of -5 becomes 2147483643. Different uids can map to the same number,
            // so the string uid is passed along as well.
            userId = info.uid.hashCode() & 0x7fffffff;
        }
        return new UToken(userId, info.uid, info.nickname, info.token);
    }

    @Override
    public void login() {
        final Activity activity = activity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginEntry.getInstance().login(activity, false, new LoginResultCallback() {
                    @Override
                    public void onResult(String result) {
                        // Only a result of "4" counts as a login, and even then a missing account
                        // gives a null token. LYSDK then gets 5 with a null token instead of 4
                        // with the token.
                        UToken token = "4".equals(result) ? currentToken() : null;
                        LYSDK.getInstance().onLoginResult(token != null ? 4 : 5, token);
                    }
                });
            }
        });
    }

    @Override
    public void loginCustom(String customData) {
        // customData is ignored, and a plain login runs.
        login();
    }

    @Override
    public void switchLogin() {
        final Activity activity = activity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same LoginEntry call as login but with true as the second argument. Only a "4"
                // result reports the switch; any other result reports nothing to LYSDK.
                LoginEntry.getInstance().login(activity, true, new LoginResultCallback() {
                    @Override
                    public void onResult(String result) {
                        if ("4".equals(result)) {
                            LYSDK.getInstance().onSwitchAccount(currentToken());
                        }
                    }
                });
            }
        });
    }

    /**
     * The user centre, laid over the game's screen.
     */
    @Override
    public void showAccountCenter() {
        final Activity activity = activity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Added over android.R.id.content and pushed on the back stack, so Back removes
                // the user centre and returns to the game's screen.
                activity.getFragmentManager().beginTransaction()
                        .add(android.R.id.content, UserCenterFragment.newInstance(), UserCenterFragment.TAG)
                        .addToBackStack(UserCenterFragment.TAG).commit();
            }
        });
    }

    @Override
    public void logout() {
        // The stored account is cleared before LYSDK is told.
        AccountManager.getInstance().clearAccount();
        LYSDK.getInstance().onLogout();
    }

    @Override
    public void exit() {
        LYSDK.getInstance().onExit(36);
    }

    /**
     * The real-name form; once the account is verified the game gets its real-name state.
     */
    @Override
    public void realNameRegister() {
        final Activity activity = activity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RealNameAuthDialog.show(activity.getFragmentManager(),
                        RealNameAuthFrom.FROM_LOGIN.getFrom(), null, new RealNameAuthDialog.Callback() {
                            @Override
                            public void onResult(RealNameResult result) {
                                queryAntiAddiction();
                            }
                        });
            }
        });
    }

    /**
     * The account's real-name state from the server: not verified, or verified with its age; null
     * when the server can't tell.
     */
    @Override
    public void queryAntiAddiction() {
        new RealNameChecker().checkRealName(new ResponseCallback<RealNameCheckResult>() {
            @Override
            public void onSuccess(RealNameCheckResult result) {
                // Any check type other than NO_REAL_NAME counts as verified; an unverified account
                // reports an age of -1.
                boolean verified = RealNameCheckType.getCheckType(result.getStatus()) != RealNameCheckType.NO_REAL_NAME;
                LYSDK.getInstance().onRealNameResult(new LRealNameInfo(verified, verified ? result.getAge() : -1));
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed request reports null rather than an unverified result, so the game can
                // tell an unknown state from an unverified one.
                LYSDK.getInstance().onRealNameResult(null);
            }
        });
    }
}
