/*
 * Checks account rules of the meta login through MetaHost's demo and AccountStub: a refused stored
 * token, the order and counts of the saved history, and the repository's answers. The saved
 * history is read straight from AccountDao. Result records each repository answer as "ok" or
 * "code:message", and await() blocks until the first one arrives. MetaHost starts a server for
 * each test, and stop() stops it.
 */
package com.meta.android.mpg.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meta.android.mpg.mix.model.AccountInfo;
import com.meta.android.mpg.mix.model.AccountRecord;
import com.meta.android.mpg.mix.model.AccountRequest;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.account.AccountRepository;
import com.meta.android.mpg.mix.account.AccountStore;
import com.meta.android.mpg.mix.data.ResponseCallback;
import com.meta.android.mpg.mix.db.AccountDao;
import com.meta.android.mpg.mix.util.ContextProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.AccountStub;

/** The rules the meta login rests on: 401 removal, history order, callback routing. */
@RunWith(RobolectricTestRunner.class)
public class MetaAccountRulesTest {
    private final MetaHost host = new MetaHost();

    @After
    public void stop() {
        host.stop();
    }

    private static List<AccountRecord> history() {
        return AccountDao.getInstance(ContextProvider.getContext()).getAccounts();
    }

    /** Records what a repository call answers. */
    private static class Result<T> implements ResponseCallback<T> {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(T data) {
            calls.add("ok");
        }

        @Override
        public void onFailure(int code, String message) {
            calls.add(code + ":" + message);
        }

        /**
         * Waits for the first recorded answer and returns it; any later answers are ignored.
         */
        String await() {
            MetaHost.await(() -> !calls.isEmpty());
            return calls.get(0);
        }
    }

    @Test
    public void refusedTokenRemovesItsRecordAndLoginGoesOnWithTheNext() {
        host.press("buttonPanel");
        host.phoneLogin("13900000001");
        host.press("buttonPanel");
        host.press("btn_other_login");
        host.phoneLogin("13900000002");
        // The history is newest first, so after two logins index 1 is the first account and index
        // 0 is the second.
        String other = history().get(1).uid;
        // Gives the newest account a token that no longer matches, so that logging in with it
        // fails.
        AccountStub.find(history().get(0).uid).token = "expired";

        host.press("buttonPanel");
        host.press("btn_login");
        // The failed login must delete that record, leaving only the other account, show the
        // expiry toast and put the other account on the page.
        MetaHost.await(() -> history().size() == 1);
        assertEquals("登录已失效，请重新登录", MetaHost.toast());
        assertEquals(other, history().get(0).uid);
        assertEquals(AccountStub.find(other).nickname, host.text("tv_nick_name"));
        host.press("btn_login");
        // Two phone logins plus this one make three success lines in the log.
        assertTrue(MetaHost.await(() -> MetaHost.count(host.log(), "登录成功") == 3));
        assertEquals(other, AccountManager.getInstance().getAccountInfo().uid);
    }

    @Test
    public void historyIsNewestFirstWithTheMostUsedMarked() {
        // uid 1 is saved twice, so the expected order by latest save is 3, 1, 2; uid 1 has a
        // loginCount of 2 and is marked commonUsed, 3 is not, and 3, saved last, is the current
        // account.
        for (String uid : new String[]{"1", "2", "1", "3"}) {
            AccountInfo info = new AccountInfo();
            info.uid = uid;
            info.nickname = "n" + uid;
            info.token = "t" + uid;
            AccountRepository.getInstance().updateAccount(info);
        }
        // flush waits for the queued worker tasks and the main looper before the history is read.
        MetaHost.flush();
        List<AccountRecord> records = history();
        assertEquals("3", records.get(0).uid);
        assertEquals("1", records.get(1).uid);
        assertEquals("2", records.get(2).uid);
        assertEquals(2, records.get(1).loginCount);
        assertTrue(records.get(1).commonUsed);
        assertFalse(records.get(0).commonUsed);
        assertEquals("3", AccountManager.getInstance().getAccountInfo().uid);
    }

    @Test
    public void repositoryCallsReachTheirOwnEndpoints() {
        host.press("buttonPanel");
        host.phoneLogin("13900000003");
        assertEquals("13900000003", AccountStore.getInstance().getPhone());
        String uid = AccountManager.getInstance().getAccountInfo().uid;

        Result<Boolean> sent = new Result<>();
        // Asks for a bind-phone code for the new number; bindPhone then sends the code that
        // AccountStub last issued for it.
        AccountRepository.getInstance().submitAccount(AccountRequest.BIND_PHONE, "13900000004", sent);
        assertEquals("ok", sent.await());
        Result<AccountInfo> bound = new Result<>();
        AccountRepository.getInstance().bindPhone("13900000004", AccountStub.lastCode("13900000004"), bound);
        assertEquals("ok", bound.await());
        // Binding must update the server record, the in-memory account and AccountStore's phone
        // alike.
        assertEquals("13900000004", AccountStub.find(uid).phone);
        assertEquals("13900000004", AccountManager.getInstance().getAccountInfo().phone);
        assertEquals("13900000004", AccountStore.getInstance().getPhone());

        Result<AccountInfo> wrongCode = new Result<>();
        // A wrong code must come back as failure 400 with the server's message.
        AccountRepository.getInstance().loginByCode("13900000004", "000000x", wrongCode);
        assertEquals("400:验证码错误", wrongCode.await());

        // With the server stopped, loginWithHistory must fail with code -1; only the code is
        // checked.
        host.stop();
        Result<AccountInfo> offline = new Result<>();
        AccountRepository.getInstance().loginWithHistory(uid, AccountStub.find(uid).token, offline);
        assertTrue(offline.await().startsWith("-1:"));
    }
}
