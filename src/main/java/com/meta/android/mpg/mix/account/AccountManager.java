package com.meta.android.mpg.mix.account;

import com.meta.android.mpg.mix.model.AccountInfo;
import com.meta.android.mpg.mix.db.AccountDao;
import com.meta.android.mpg.mix.event.EventDispatcher;
import com.meta.android.mpg.mix.util.ContextProvider;
import com.meta.android.mpg.mix.util.ThreadPool;

/**
 * The current account, kept in memory as the store reports each login, so it is up to date before
 * the store's own write has finished. Never null: an empty AccountInfo when nobody is logged in.
 */
public class AccountManager {
    private static AccountManager instance;
    private AccountInfo current;

    private AccountManager() {
        AccountStore.getInstance().addListener(new AccountStore.AccountListener() {
            @Override
            public void onAccountChanged(AccountInfo accountInfo) {
                current = accountInfo;
                // an open user centre reloads the new account
                EventDispatcher.getInstance().post(1004);
            }
        });
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public AccountInfo getAccountInfo() {
        if (current == null) {
            current = AccountStore.getInstance().loadAccount();
        }
        return current;
    }

    public boolean hasHistoryAccount() {
        return !AccountDao.getInstance(ContextProvider.getApplication()).getAccounts().isEmpty();
    }

    /**
     * Logs the current account out; its history record stays. The store is cleared after any
     * write still queued.
     */
    public void clearAccount() {
        current = new AccountInfo();
        ThreadPool.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AccountStore.getInstance().clearAccount();
            }
        });
    }
}
