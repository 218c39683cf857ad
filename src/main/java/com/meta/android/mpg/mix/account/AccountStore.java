/*
 * Keeps the signed-in account on disk and tells registered listeners when it changes.
 * updateAccount is the write path: it notifies listeners at once on the calling thread, then on
 * the shared executor stores the account as JSON in preferences and upserts a history record in
 * AccountDao keyed by uid. loadAccount reads the JSON back, and the last-used phone sits under its
 * own preference key.
 */
package com.meta.android.mpg.mix.account;

import android.content.Context;

import com.meta.android.mpg.mix.db.AccountDao;
import com.meta.android.mpg.mix.model.AccountInfo;
import com.meta.android.mpg.mix.model.AccountRecord;
import com.meta.android.mpg.mix.util.ContextProvider;
import com.meta.android.mpg.mix.util.GsonUtil;
import com.meta.android.mpg.mix.util.LogUtil;
import com.meta.android.mpg.mix.util.SpUtil;
import com.meta.android.mpg.mix.util.ThreadPool;

import java.util.HashSet;
import java.util.Set;

/**
 * [账户信息本地持久层]
 */
public class AccountStore {
    private static AccountStore instance;
    /**
     * A HashSet, so adding the same listener twice keeps one entry and notification order is not
     * fixed.
     */
    private Set<AccountListener> listeners = new HashSet<>();

    /**
     * [保存账号历史记录到数据库]
     *
     * @param detail 账号信息
     */
    private void saveAccountInfo(AccountInfo detail) {
        AccountDao dao = AccountDao.getInstance(ContextProvider.getApplication());
        // Reuses the record for this uid when present, so its loginCount carries over and grows by
        // one per save; otherwise a new record is filled in.
        AccountRecord accountRecord = AccountDao.getInstance(ContextProvider.getApplication()).findRecord(detail.uid);
        LogUtil.d("保存历史记录，是否有数据， %s", accountRecord);
        if (accountRecord == null) {
            accountRecord = new AccountRecord();
        }
        accountRecord.uid = detail.uid;
        accountRecord.avatar = detail.avatar;
        accountRecord.nickname = detail.nickname;
        accountRecord.loginCount = accountRecord.loginCount + 1;
        accountRecord.token = detail.token;
        dao.saveRecord(accountRecord);
    }


    public static AccountStore getInstance() {
        if (instance == null) {
            instance = new AccountStore();
        }
        return instance;
    }


    private void notifyListeners(AccountInfo accountInfo) {
        for (AccountListener listener : listeners) {
            listener.onAccountChanged(accountInfo);
        }
    }

    public void addListener(AccountListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(AccountListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Only empties the stored JSON; listeners are not notified and the saved phone and history
     * records stay.
     */
    public void clearAccount() {
        if (ContextProvider.getApplication() != null) {
            SpUtil.putString(ContextProvider.getApplication(), "meta_account_info", null);
        }
    }

    void updateAccount(AccountInfo accountInfo) {
        Context context = ContextProvider.getApplication();
        if (accountInfo == null || context == null) return;
        // Listeners run before the disk write is queued, so a listener that calls loadAccount
        // right away may still read the previous account.
        notifyListeners(accountInfo);
        ThreadPool.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SpUtil.putString(context, "meta_account_info", GsonUtil.toJson(accountInfo));
                saveAccountInfo(accountInfo);
            }
        });
    }


    /**
     * [保存最近登录的手机号]
     */
    void savePhone(String phone) {
        SpUtil.putString(ContextProvider.getApplication(), "meta_user_phone", phone);
    }


    public String getPhone() {
        // Returns an empty string when no phone has been saved.
        return SpUtil.getString(ContextProvider.getApplication(), "meta_user_phone", "");
    }


    public AccountInfo loadAccount() {
        Context context = ContextProvider.getApplication();
        // Starts from an empty AccountInfo so a missing context or no stored JSON still gives the
        // caller an object rather than null.
        AccountInfo accountInfo = new AccountInfo();
        if (context != null) {
            String json = SpUtil.getString(context, "meta_account_info", null);
            if (json != null) {
                accountInfo = GsonUtil.fromJson(json, AccountInfo.class);
            }
        }
        return accountInfo;
    }


    public interface AccountListener {
        void onAccountChanged(AccountInfo accountInfo);
    }
}
