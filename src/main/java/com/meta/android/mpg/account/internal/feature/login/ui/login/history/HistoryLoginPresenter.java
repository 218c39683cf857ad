/*
 * Holds the account chosen for history login and drives the page through HistoryRecordView.
 * loadHistoryAccounts picks the first stored record, or sends the view to regular login when there
 * are none. setHistoryAccount and deleteAccount change the chosen record, and login sends its uid
 * and token to AccountRepository, with results handled by accountLoginCallback. Stored records are
 * read again from AccountDao on every query rather than cached, and each direct call on view is
 * guarded by a null check.
 */
package com.meta.android.mpg.account.internal.feature.login.ui.login.history;

import android.util.Log;

import com.meta.android.mpg.foundation.mvp.BaseMvpPresenter;
import com.meta.android.mpg.mix.data.ResponseCallback;
import com.meta.android.mpg.mix.model.AccountInfo;
import com.meta.android.mpg.mix.model.AccountRecord;
import com.meta.android.mpg.mix.account.AccountRepository;
import com.meta.android.mpg.mix.analytics.SdkInitializer;
import com.meta.android.mpg.mix.db.AccountDao;
import com.meta.android.mpg.mix.util.ContextProvider;
import com.meta.android.mpg.mix.util.LogUtil;

import java.util.List;

public class HistoryLoginPresenter extends BaseMvpPresenter<HistoryRecordView> implements HistoryLoginContract {

    /**
     * Null until loadHistoryAccounts finds a record or setHistoryAccount is called; while it is
     * null, login only logs an error and returns.
     */
    private AccountRecord historyAccount;

    public HistoryLoginPresenter(HistoryRecordView view) {
        super(view);
    }


    public void login() {
        if (historyAccount == null) {
            LogUtil.error("not history login account");
            return;
        }

        showLoading();
        SdkInitializer.logLoginStart();
        // Loading is shown here and hidden in both callback branches, so every outcome clears it.
        AccountRepository.getInstance().loginWithHistory(historyAccount.uid, historyAccount.token, accountLoginCallback);
    }

    private ResponseCallback<AccountInfo> accountLoginCallback = new ResponseCallback<AccountInfo>() {
        @Override
        public void onFailure(int errorCode, String error) {
            SdkInitializer.logLoginResult("failed", error);
            hideLoading();
            Log.i("HistoryLoginPresenter", "ACCOUNT===onFail=" + error);
            // On error code 401 the attempted account is removed from storage, which moves the
            // page to the next record, or to regular login if none remain; the error is still
            // shown after that.
            if (errorCode == 401) {
                deleteAccount(historyAccount);
            }
            if (view != null) {
                view.showError(errorCode, error);
            }
        }

        @Override
        public void onSuccess(AccountInfo response) {
            SdkInitializer.logLoginResult("success", "历史账号登录成功");
            hideLoading();
            Log.i("HistoryLoginPresenter", "ACCOUNT====" + response);
            if (view != null) {
                // onLoginSuccess closes the page and reports the result to the callback.
                view.onLoginSuccess();
            }
        }
    };

    public void deleteAccount(AccountRecord accountRecord) {
        // Removal is by uid, and the remaining list is then read again from storage.
        AccountDao.getInstance(ContextProvider.getContext()).remove(accountRecord.uid);
        List<AccountRecord> records = getHistoryAccounts();
        // Login goes on with the record the page now shows.
        if (!records.isEmpty()) {
            historyAccount = records.get(0);
        }
        if (view != null) {
            view.showRecords(records);
        }
    }

    public List<AccountRecord> getHistoryAccounts() {
        // Read from AccountDao on every call; the presenter keeps no copy of the list.
        return AccountDao.getInstance(ContextProvider.getContext()).getAccounts();
    }


    /**
     * Only the chosen account and the displayed row change; no login starts.
     */
    public void setHistoryAccount(AccountRecord historyAccount) {
        this.historyAccount = historyAccount;
        if (view != null) {
            view.showAccount(historyAccount);
        }
    }

    public void loadHistoryAccounts() {
        List<AccountRecord> historyOtherAccountRecords = getHistoryAccounts();

        // With nothing stored, the view goes to regular login and historyAccount stays null.
        if (historyOtherAccountRecords.isEmpty()) {
            if (view != null) {
                view.startRegularLogin();
            }
        } else {
            // 历史账号
            historyAccount = historyOtherAccountRecords.get(0);
            LogUtil.info("当前历史记录=" + historyAccount);

            if (view != null) {
                view.showAccount(historyAccount);
            }
        }
    }
}
