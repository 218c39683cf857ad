/*
 * Shows the first stored account (avatar, nickname, and a tag if it is commonly used) so the user
 * can log in with it, pick or delete another account from a popup, or leave for the regular login
 * flow. show() creates the page, shows it, then asks the presenter to load stored accounts. The
 * presenter reports back through the HistoryRecordView methods showAccount, showRecords,
 * startRegularLogin, showError and onLoginSuccess. Every exit to regular login goes through
 * startLogin, which hands the stored callback to LoginRouter and closes this page. The account
 * popup is built on first open, reused after that, and refreshed by showRecords after deletions.
 */
package com.meta.android.mpg.account.internal.feature.login.ui.login.history;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.android.mpg.account.internal.feature.login.LoginResultCallback;
import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.foundation.mvp.BaseMvpPage;
import com.meta.android.mpg.foundation.view.LoadingView;
import com.meta.android.mpg.mix.model.AccountRecord;
import com.meta.android.mpg.mix.login.LoginRouter;
import com.meta.android.mpg.mix.analytics.SdkInitializer;
import com.meta.android.mpg.mix.util.ContextProvider;
import com.meta.android.mpg.mix.util.DensityUtil;
import com.meta.android.mpg.mix.util.ImageLoader;
import com.meta.android.mpg.mix.listener.SimpleClickListener;

import java.util.List;

public class HistoryLoginPage extends BaseMvpPage<HistoryLoginPresenter> implements HistoryRecordView {

    ImageView avatarView;
    TextView nickNameView;
    View accountLayout;

    private TextView loginButton;
    private TextView otherLoginButton;
    private LoadingView loadingView;
    private View historyLoginLayout;

    /**
     * Null until the account row is first tapped; after that the same instance is reused, which
     * lets showRecords refresh or dismiss it after a deletion.
     */
    private HistoryRecordPopup accountPopup;

    /**
     * Handed to LoginRouter when leaving for regular login, and given the result on history-login
     * success; it may be null, which onLoginSuccess checks before using it.
     */
    public LoginResultCallback callback;

    public HistoryLoginPage(Activity activity) {
        super(activity);
    }

    /**
     * The callback is set before anything else runs. Loading history afterwards either shows the
     * first stored account or, if there are none, sends the user straight to regular login and
     * closes this page.
     */
    public static void show(Activity context, final LoginResultCallback callback) {
        HistoryLoginPage page = new HistoryLoginPage(context);
        page.callback = callback;
        page.showPage();

        page.loadHistory();
    }

    public void loadHistory() {
        presenter.loadHistoryAccounts();
    }

    @Override
    public void initViews() {
        historyLoginLayout = rootView.findViewById(ResourceHelper.getId("ll_history_login_layout"));
        loadingView = rootView.findViewById(ResourceHelper.getId("loadingView"));
        accountLayout = rootView.findViewById(ResourceHelper.getId("ll_history_account"));

        avatarView = rootView.findViewById(ResourceHelper.getId("iv_avatar"));
        nickNameView = rootView.findViewById(ResourceHelper.getId("tv_nick_name"));


        loginButton = rootView.findViewById(ResourceHelper.getId("btn_login"));
        otherLoginButton = rootView.findViewById(ResourceHelper.getId("btn_other_login"));

        // Logs in with the account the presenter currently holds; the presenter only logs an error
        // if none has been chosen.
        loginButton.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View view) {
                SdkInitializer.logEvent("登录按钮点击");
                presenter.login();
            }
        });

        accountLayout.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View view) {
                SdkInitializer.logEvent("展示所有账号弹窗");
                showAccountPopup();
            }
        });

        // Opens the login flow flagged as another account, then closes this page.
        otherLoginButton.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View view) {
                SdkInitializer.logEvent("其他账号登录");
                startLogin(true);
            }
        });
    }

    private void showAccountPopup() {
        if (accountPopup == null) {
            // Width and height come from the layout's measured size at the first open only, so
            // later opens keep that size.
            accountPopup = new HistoryRecordPopup(activity, historyLoginLayout.getMeasuredWidth(), historyLoginLayout.getMeasuredHeight());
            accountPopup.setListener(new HistoryRecordPopup.PopupListener() {
                @Override
                public void onRecordSelect(AccountRecord record) {
                    SdkInitializer.logEvent("弹窗选中账号点击");
                    // Selecting only changes which account is shown and used for login; it does
                    // not start a login.
                    presenter.setHistoryAccount(record);
                }

                @Override
                public void onRecordDelete(AccountRecord record) {
                    SdkInitializer.logEvent("弹窗删除账号点击");
                    // The presenter removes the record from storage and then calls showRecords,
                    // which either refreshes this popup or dismisses it and moves to regular
                    // login.
                    presenter.deleteAccount(record);
                }

                @Override
                public void onAddClick() {
                    SdkInitializer.logEvent("弹窗添加账号点击");
                    startLogin(true);
                }
            });
        }
        // Records are read again from storage on each open, so the list matches any deletions made
        // since the last open.
        accountPopup.show(historyLoginLayout, presenter.getHistoryAccounts());
    }

    private void startLogin(boolean isOtherAccount) {
        // The third argument is always false from this page, and the page is closed right after
        // handing off, whichever login flow is chosen.
        LoginRouter.startLogin(activity, isOtherAccount, false, callback);
        dismissPage();
    }

    @Override
    protected HistoryLoginPresenter createPresenter() {
        return new HistoryLoginPresenter(this);
    }

    @Override
    public void showError(int errorCode, String error) {
        // The error code is ignored; only the message is shown, as a toast.
        showToast(error);
    }

    @Override
    public void onLoginSuccess() {
        // The page is closed before the callback receives the result string "4".
        dismissPage();
        if (callback != null) {
            callback.onResult("4");
        }
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showAccount(AccountRecord historyAccount) {
        ImageLoader.load(avatarView, historyAccount.avatar);
        nickNameView.setText(historyAccount.nickname);

        // Passing null when the account is not commonly used clears a tag left over from a
        // previously shown account, because the same TextView is reused.
        Drawable tagDrawable = null;
        if (historyAccount.commonUsed) {
            tagDrawable = ResourceHelper.getDrawable("mpg_icon_common_used_tag");
        }
        nickNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, tagDrawable, null);

    }

    @Override
    public void showRecords(List<AccountRecord> accountRecords) {
        // With no records left, the popup is closed and startRegularLogin moves on to the regular
        // login, closing this page.
        if (accountRecords.isEmpty()) {
            if (accountPopup != null) {
                accountPopup.dismiss();
            }
            startRegularLogin();
        } else {
            // Index 0 becomes the shown account, matching the presenter, which also takes the
            // first record after a deletion.
            showAccount(accountRecords.get(0));
            if (accountPopup != null) {
                accountPopup.updateRecords(accountRecords);
            }
        }

    }

    @Override
    public void startRegularLogin() {
        startLogin(false);
    }

    @Override
    public int getPopupWidth() {
        // 80% of the screen width, at most 340dp
        int width = (int) (DensityUtil.getScreenWidth(ContextProvider.getContext()) * 0.8);
        // Example: on a 1080px-wide screen at density 3, 80% is 864px and 340dp is 1020px, so 864
        // is returned.
        int maxWidth = DensityUtil.dp2px(activity, 340);
        return width > maxWidth ? maxWidth : width;
    }

    @Override
    public int getLayoutId() {
        // The layout is looked up by resource name, like the view ids in initViews.
        return ResourceHelper.getLayoutId("mpg_view_login_history");
    }


}
