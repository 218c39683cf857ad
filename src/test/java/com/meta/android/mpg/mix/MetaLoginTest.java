/*
 * Runs the meta channel's login flows from the demo's controls. Views are found and pressed by
 * resource name through MetaHost, and results are checked in the log, toasts, AccountManager,
 * AccountDao and the LYSDK token. The tests cover phone-and-code login, login with a stored token,
 * the history popup, logout, account switching and exit, the welcome and locked-account dialogs,
 * and real-name registration. popup() reaches the history popup through the login dialog's private
 * accountPopup field, and popupList() finds the popup's list. Each test gets a new MetaHost, whose
 * server stop() stops afterwards.
 */
package com.meta.android.mpg.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ly.sdk.LYSDK;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.plugin.LYUser;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.callback.LoginCallback;
import com.meta.android.mpg.mix.db.AccountDao;
import com.meta.android.mpg.mix.ui.LoadingDialog;
import com.meta.android.mpg.mix.ui.UserLockedDialog;
import com.meta.android.mpg.mix.util.ContextProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stub.server.AccountStub;
import test.DemoHost;

/** The meta channel's login jobs, from the demo's controls. */
@RunWith(RobolectricTestRunner.class)
public class MetaLoginTest {
    private final MetaHost host = new MetaHost();

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Pressing the history control opens the popup on the login page, which is the latest dialog;
     * the popup is read from that dialog's accountPopup field by reflection.
     */
    private PopupWindow popup() {
        host.press("ll_history_account");
        Object page = ShadowDialog.getLatestDialog();
        return ReflectionHelpers.getField(page, "accountPopup");
    }

    private RecyclerView popupList(PopupWindow popup) {
        return popup.getContentView().findViewById(host.activity.getResources().getIdentifier("list_history_account", "id", host.activity.getPackageName()));
    }

    @Test
    public void newUserLogsInWithPhoneAndCode() {
        host.press("buttonPanel");
        assertNotNull(host.find("btn_phone_login"));
        // An empty phone and then an empty code must each be refused with a toast.
        host.press("btn_phone_login");
        assertEquals("手机号不能为空", MetaHost.toast());
        host.type("et_phone", "13800000001");
        host.press("btn_phone_login");
        assertEquals("验证码不能为空", MetaHost.toast());

        host.phoneLogin("13800000001");
        assertTrue(host.log().contains("登录成功"));
        String uid = AccountManager.getInstance().getAccountInfo().uid;
        // A successful login must give LYSDK a token with a non-zero user id and the server's
        // token for that account.
        assertNotEquals(0, LYSDK.getInstance().getUToken().getUserID());
        assertEquals(AccountStub.find(uid).token, LYSDK.getInstance().getUToken().getToken());
    }

    @Test
    public void nextLoginShowsTheStoredAccountAndLogsInWithItsToken() {
        host.press("buttonPanel");
        host.phoneLogin("13800000002");
        String uid = AccountManager.getInstance().getAccountInfo().uid;

        host.press("buttonPanel");
        // On the second opening the page shows the stored account instead of the phone page.
        assertEquals(AccountStub.find(uid).nickname, host.text("tv_nick_name"));
        ImageView avatar = (ImageView) host.find("iv_avatar");
        // The avatar loads asynchronously, so the test waits until it becomes a bitmap.
        assertTrue(MetaHost.await(() -> avatar.getDrawable() instanceof BitmapDrawable));
        host.press("btn_login");
        // Counts success lines: one from the phone login and one from the token login.
        assertTrue(MetaHost.await(() -> MetaHost.count(host.log(), "登录成功") == 2));
        assertNull(host.find("btn_login"));
        assertEquals(uid, LYSDK.getInstance().getUToken().getSdkUserID());
    }

    @Test
    public void historyPopupPicksDeletesAndAddsAccounts() {
        host.press("buttonPanel");
        host.phoneLogin("13800000003");
        String first = AccountManager.getInstance().getAccountInfo().nickname;
        host.press("buttonPanel");
        host.press("btn_other_login");
        host.phoneLogin("13800000004");
        String second = AccountManager.getInstance().getAccountInfo().nickname;

        host.press("buttonPanel");
        assertEquals(second, host.text("tv_nick_name"));
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        // Rows are newest first, so row 1 is the first account; picking it must close the popup
        // and put that account on the page.
        MetaHost.tapRow(popupList(popup), 1, null);
        assertFalse(popup.isShowing());
        assertEquals(first, host.text("tv_nick_name"));

        popup = popup();
        // Puts the popup into delete mode before a row's delete icon is tapped; each delete is
        // confirmed in a dialog.
        popup.getContentView().findViewById(host.activity.getResources().getIdentifier("btn_delete_record", "id", host.activity.getPackageName())).performClick();
        MetaHost.tapRow(popupList(popup), 0, "iv_delete");
        host.press("btn_dialog_confirm");
        List<?> left = AccountDao.getInstance(ContextProvider.getContext()).getAccounts();
        assertEquals(1, left.size());
        assertEquals(1, popupList(popup).getAdapter().getItemCount());
        // One record is left, and the page still shows the first account.
        assertEquals(first, host.text("tv_nick_name"));

        MetaHost.tapRow(popupList(popup), 0, "iv_delete");
        host.press("btn_dialog_confirm");
        assertTrue(AccountDao.getInstance(ContextProvider.getContext()).getAccounts().isEmpty());
        // With no record left, the page falls back to phone login.
        assertNotNull(host.find("btn_phone_login"));
        assertNull(host.find("btn_login"));

        host.phoneLogin("13800000003");
        host.press("buttonPanel");
        popup = popup();
        // Adding an account from the popup must open the phone page with its back arrow shown.
        popup.getContentView().findViewById(host.activity.getResources().getIdentifier("btn_add_account", "id", host.activity.getPackageName())).performClick();
        DemoHost.idle();
        assertNotNull(host.find("btn_phone_login"));
        assertTrue(host.find("iv_back").isShown());
    }

    @Test
    public void logoutExitAndSwitchAccount() {
        host.press("buttonPanel");
        host.phoneLogin("13800000005");
        // Logging out clears the account uid and the LYSDK token.
        host.press("center_vertical");
        assertTrue(host.log().contains("注销账号成功"));
        assertNull(AccountManager.getInstance().getAccountInfo().uid);
        assertNull(LYSDK.getInstance().getUToken());

        List<String> calls = new ArrayList<>();
        // A proxy listener records each call as its method name plus its first argument, if there
        // is one, so that both order and arguments can be asserted.
        LYSDK.getInstance().init(host.activity, (LYInitListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LYInitListener.class}, (p, m, a) -> calls.add(m.getName() + (a == null ? "" : ":" + a[0]))));
        LYUser.getInstance().switchLogin();
        DemoHost.idle();
        host.phoneLogin("13800000006");
        String uid = AccountManager.getInstance().getAccountInfo().uid;
        // After switchLogin and a new phone login, the first listener call is onSwitchAccount.
        assertTrue(calls.get(0).startsWith("onSwitchAccount"));
        assertEquals(AccountStub.find(uid).token, LYSDK.getInstance().getUToken().getToken());

        host.press("blocking");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button of the dialog opened by the blocking control must end in onExit with
        // 36.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        DemoHost.idle();
        assertEquals("onExit:36", calls.get(calls.size() - 1));
    }

    @Test
    public void welcomeBackAndLockedAccountDialogs() {
        host.press("buttonPanel");
        host.phoneLogin("13800000007");
        String nickname = AccountManager.getInstance().getAccountInfo().nickname;
        // The loading dialog greets the current account by nickname.
        LoadingDialog.show(host.activity);
        assertEquals("欢迎回来，" + nickname, host.text("contentTv"));

        List<String> calls = new ArrayList<>();
        LoginCallback callback = new LoginCallback() {
            @Override
            public void loginSuccess(com.meta.android.mpg.account.model.UserInfo userInfo) {
                calls.add("ok:" + userInfo.uid);
            }

            @Override
            public void loginFail(int code, String message) {
                calls.add("fail:" + code);
            }
        };
        UserLockedDialog.show(host.activity, "账号异常", callback);
        assertEquals("账号异常", host.text("tv_account_user_locked_content"));
        host.press("tv_quit_game");
        // Quitting from the locked dialog fails the callback with code 14 and kills the process.
        assertEquals("fail:14", calls.get(0));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        UserLockedDialog.show(host.activity, "账号异常", callback);
        // Switching account leads to the login page, where the stored account logs in and the
        // callback receives success with its uid.
        host.press("tv_switch_account");
        host.press("btn_login");
        assertTrue(MetaHost.await(() -> calls.size() == 2));
        assertEquals("ok:" + AccountManager.getInstance().getAccountInfo().uid, calls.get(1));
    }

    @Test
    public void realNameRegisterAndQueryReachTheGame() {
        host.press("buttonPanel");
        host.phoneLogin("13800000008");
        host.press("beginning");
        // A new account starts unverified; submitting a name and card number must change the log
        // to verified with age type 5.
        assertTrue(MetaHost.await(() -> host.log().contains("是否实名认证：false")));
        host.press("chronometer");
        host.type("et_real_name", "张三");
        host.type("et_card_no", "11010519491231002X");
        host.press("tv_submit");
        assertTrue(MetaHost.await(() -> host.log().contains("是否实名认证：true")));
        assertTrue(host.log().contains("年龄类型：5"));
    }
}
