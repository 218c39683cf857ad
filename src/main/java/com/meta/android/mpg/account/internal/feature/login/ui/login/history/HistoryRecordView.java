/*
 * Callbacks through which the login-history logic updates its screen: show one account or the
 * record list, start a normal login, report success, or show an error code with a message.
 */
package com.meta.android.mpg.account.internal.feature.login.ui.login.history;

import com.meta.android.mpg.foundation.mvp.MvpView;
import com.meta.android.mpg.mix.model.AccountRecord;

import java.util.List;

public interface HistoryRecordView extends MvpView {

    void showAccount(AccountRecord record);

    void startRegularLogin();

    void onLoginSuccess();

    void showRecords(List<AccountRecord> records);

    void showError(int code, String message);
}
