/*
 * Drives the user centre end to end through CentreHost. Each test logs in with a phone and an SMS
 * code taken from AccountStub, then opens the centre through the plugin's showAccountCenter. It
 * taps menu rows by index and checks views, toasts and the stub records: AccountStub accounts,
 * MetaStub real names and feedback. Server calls run on the SDK's thread pool, so CentreHost.flush
 * follows each submit before anything is asserted. changeAccount rewrites the stored account, and
 * the open centre redraws from it.
 */
package com.meta.android.mpg.assistant.feature.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ly.sdk.LYSDK;
import com.meta.android.mpg.account.internal.feature.activity.CustomServiceActivity;
import com.meta.android.mpg.account.internal.feature.activity.MpgWebActivity;
import com.meta.android.mpg.assistant.CentreHost;
import com.meta.android.mpg.mix.model.AccountInfo;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.account.AccountRepository;
import com.meta.android.mpg.mix.sandbox.SandboxManager;
import com.meta.android.mpg.mix.util.GsonUtil;
import com.meta.android.mpg.mix.web.JsBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.AccountStub;
import stub.server.MetaStub;
import test.DemoHost;

/** The user centre's jobs, from the meta plugin's showAccountCenter. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * JUnit builds a new test instance per test, so each test gets a fresh server, cleared account
     * singletons and a newly started demo.
     */
    private final CentreHost host = new CentreHost();

    @After
    public void stop() {
        host.server.stop();
    }

    private int menuCount() {
        // Counts the adapter's items, so no layout pass is needed.
        return ((RecyclerView) host.find("recycler_view")).getAdapter().getItemCount();
    }

    /** The current account as changed by change, stored as a login would. */
    private void changeAccount(java.util.function.Consumer<AccountInfo> change) {
        // A Gson round trip copies the account, so the change takes effect only through
        // updateAccount. Idling then lets the centre redraw.
        AccountInfo info = GsonUtil.fromJson(GsonUtil.toJson(AccountManager.getInstance().getAccountInfo()), AccountInfo.class);
        change.accept(info);
        AccountRepository.getInstance().updateAccount(info);
        DemoHost.idle();
    }

    @Test
    public void centreShowsTheAccountAndItsMenu() {
        AccountStub.Account account = AccountStub.find(host.login("13900000001"));
        host.showCentre();
        assertEquals(account.nickname, host.text("tv_name"));
        assertEquals("账号：" + account.account, host.text("tv_account"));
        ImageView avatar = (ImageView) host.find("iv_avatar");
        // The avatar is waited for; the wait ends once a bitmap is set.
        assertTrue(DemoHost.await(() -> avatar.getDrawable() instanceof BitmapDrawable));
        // A full account shows six menu rows. With its account name cleared, the centre drops to
        // four and the account line goes blank.
        assertEquals(6, menuCount());
        assertEquals("切换账号", host.text("tv_switch_account"));

        changeAccount(info -> info.account = null);
        assertEquals(4, menuCount());
        assertEquals("", host.text("tv_account"));
    }

    @Test
    public void modifyPasswordNeedsABoundPhone() {
        String phone = "13900000002";
        AccountStub.Account account = AccountStub.find(host.login(phone));
        host.showCentre();
        // Row 0 needs an SMS code sent to the bound phone. After the flush, the stub account holds
        // the new password.
        host.tapMenu(0);
        host.typeCode(phone);
        host.type("et_new_password", "secret88");
        host.press("tv_submit");
        CentreHost.flush();
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("secret88", account.password);

        // Once the account is marked unbound, the same row opens a dialog instead of the form.
        changeAccount(info -> info.phoneBound = false);
        host.tapMenu(0);
        assertTrue(host.text("tv_dialog_message").contains("修改密码前需要先绑定手机号"));
    }

    private String menuTitle(int i) {
        // Reads row i's title from the adapter's model rather than from a laid-out view.
        return ((UserCenterPresenter.MenuItem) ((UserCenterMenuAdapter) ((RecyclerView) host.find("recycler_view")).getAdapter()).getItem(i)).title;
    }

    @Test
    public void bindAndChangeThePhoneAtTheStandIn() {
        AccountStub.Account account = AccountStub.find(host.login("13900000003"));
        // Both the stub account and the local copy are marked unbound, so the server and the
        // centre agree.
        account.phoneBound = false;
        changeAccount(info -> info.phoneBound = false);
        host.showCentre();
        assertEquals("绑定手机", menuTitle(1));
        host.tapMenu(1);
        assertEquals("绑定手机号", host.text("tv_title"));
        // An empty phone, and then an empty code, are each refused with their own toast.
        host.press("tv_next");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        host.type("et_phone", "13900000033");
        host.press("tv_next");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        host.typeCode("13900000033");
        host.press("tv_next");
        CentreHost.flush();
        assertEquals("成功绑定手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000033", account.phone);
        // Once bound, row 1 switches to its change-phone title.
        assertEquals("修改绑定手机", menuTitle(1));

        // change it: verify the bound phone, then bind the new one
        host.tapMenu(1);
        // Changing starts from the bound number, shown read-only. That number must be verified by
        // code before a new one is asked for.
        assertEquals("13900000033", host.text("et_phone"));
        assertEquals(false, host.find("et_phone").isEnabled());
        host.typeCode("13900000033");
        host.press("tv_next");
        CentreHost.flush();
        assertEquals("请输入要绑定的新手机号", host.text("tv_desc"));
        host.type("et_phone", "13900000034");
        host.typeCode("13900000034");
        host.press("tv_next");
        CentreHost.flush();
        // Both the stub account and AccountManager end up with the new number.
        assertEquals("13900000034", account.phone);
        assertEquals("13900000034", AccountManager.getInstance().getAccountInfo().phone);
    }

    @Test
    public void realNameDetailComesFromTheStandIn() {
        String uid = host.login("13900000004");
        UserCenterFragment centre = host.showCentre();
        // Row 2 asks the stub for the real-name record. With none stored it shows a toast, and
        // back returns to the menu.
        host.tapMenu(2);
        CentreHost.flush();
        assertEquals("该账号尚未实名认证", ShadowToast.getTextOfLatestToast());
        host.press("iv_back");
        assertEquals(View.VISIBLE, host.find("recycler_view").getVisibility());

        MetaStub.RealName record = new MetaStub.RealName();
        record.realName = "张三";
        record.cardNo = "110101199003071233";
        // After a record is stored under the uid, the old fragment is removed with commitNow, so
        // showCentre builds a new one that fetches it.
        MetaStub.realNames.put(uid, record);
        host.activity.getFragmentManager().beginTransaction().remove(centre).commitNow();
        host.showCentre();
        host.tapMenu(2);
        CentreHost.flush();
        assertEquals("110101199003071233", host.text("tv_card_no"));
        // Once the reply arrives, the card number is shown and the loading view is hidden.
        assertEquals(View.GONE, host.find("loading_view").getVisibility());
    }

    private static String title(android.app.Activity page) {
        return ((android.widget.TextView) DemoHost.find(page, "tvTitle")).getText().toString();
    }

    @Test
    public void customServiceAndWebPagesShowTheirPageWithTheBridge() {
        host.login("13900000005");
        host.showCentre();
        // Row 3 starts CustomServiceActivity, and the test builds it from the started intent.
        host.tapMenu(3);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(CustomServiceActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CustomServiceActivity> page = Robolectric.buildActivity(CustomServiceActivity.class, intent).setup();
        assertEquals("客服中心", title(page.get()));
        WebView web = (WebView) DemoHost.find(page.get(), "wvWebView");
        assertEquals("https://customer.app.example/", shadowOf(web).getLastLoadedUrl());
        // The page exposes a JsBridge as MetaX, and a link on its own origin loads in place.
        assertTrue(shadowOf(web).getJavascriptInterface("MetaX") instanceof JsBridge);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://customer.app.example/faq"));
        assertEquals("https://customer.app.example/faq", shadowOf(web).getLastLoadedUrl());
        // With two history entries, the first back goes back in the WebView and keeps the page
        // open; the next back finishes it.
        shadowOf(web).pushEntryToHistory("https://customer.app.example/");
        shadowOf(web).pushEntryToHistory("https://customer.app.example/faq");
        page.get().onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!page.get().isFinishing());
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());

        // MpgWebActivity.start passes the URL and title in its intent, and the built page shows
        // and loads them.
        MpgWebActivity.start(host.activity, "https://cdn.app.example/help.html", "帮助");
        intent = shadowOf(host.activity).getNextStartedActivity();
        MpgWebActivity web2 = Robolectric.buildActivity(MpgWebActivity.class, intent).setup().get();
        assertEquals("帮助", title(web2));
        assertEquals("https://cdn.app.example/help.html", shadowOf((WebView) DemoHost.find(web2, "wvWebView")).getLastLoadedUrl());
    }

    @Test
    public void theBridgedWebPageLoadsOverHttpsAndKeepsOtherOriginsOut() {
        // With a null URL the page still starts on an https address.
        MpgWebActivity.start(host.activity, null, "认证");
        MpgWebActivity page = Robolectric.buildActivity(MpgWebActivity.class, shadowOf(host.activity).getNextStartedActivity()).setup().get();
        WebView web = (WebView) DemoHost.find(page, "wvWebView");
        String start = shadowOf(web).getLastLoadedUrl();
        assertTrue(start.startsWith("https://"));
        // The client claims both another origin and a file: link, leaving the page on its start
        // URL. Only the https link is handed to an outside activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///sdcard/page.html"));
        assertEquals(start, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://other.example/page", shadowOf(page).getNextStartedActivity().getDataString());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void feedbackGoesToTheStandIn() {
        String uid = host.login("13900000006");
        host.showCentre();
        host.tapMenu(4);
        // An empty submit is refused with a toast and stores nothing.
        host.press("tv_submit");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        host.type("et_feedback", "充值未到账");
        host.press("tv_submit");
        CentreHost.flush();
        assertEquals(1, MetaStub.feedbacks.size());
        // Joined with slashes, the stored entry is the uid, the literal middle field and the typed
        // text. et_feedback is gone once the form closes.
        assertEquals(uid + "/其他/充值未到账", String.join("/", MetaStub.feedbacks.get(0)));
        assertNull(host.find("et_feedback"));
    }

    @Test
    public void switchAccountLogsInAnotherAccountAndTellsTheGame() {
        host.login("13900000007");
        // The first account is marked unbound, so its row 1 title differs from the second
        // account's.
        changeAccount(info -> info.phoneBound = false);
        host.showCentre();
        assertEquals("绑定手机", menuTitle(1));
        // Switching goes through the login screen's other-login path with a second phone.
        host.press("tv_switch_account");
        host.press("btn_other_login");
        host.phoneLogin("13900000008");
        String uid = AccountManager.getInstance().getAccountInfo().uid;
        // the open centre follows the switch
        AccountStub.Account b = AccountStub.find(uid);
        assertEquals(b.nickname, host.text("tv_name"));
        assertEquals("账号：" + b.account, host.text("tv_account"));
        assertEquals("修改绑定手机", menuTitle(1));
        // the new account is not verified yet: the compliance check asks for its real name first
        host.type("et_real_name", "李四");
        host.type("et_card_no", "110101199003071233");
        // Submitting the real-name form completes the switch: the demo log shows it, and the
        // UToken carries the new uid.
        host.press("tv_submit");
        CentreHost.flush();
        assertTrue(DemoHost.log(host.activity).contains("切换账号成功"));
        assertEquals(uid, LYSDK.getInstance().getUToken().getSdkUserID());

        // Forcing sandbox mode through reflection and rebuilding the centre gives four rows and a
        // switch button with different text. Pressing that button kills the process.
        ReflectionHelpers.setField(SandboxManager.getInstance(), "sandbox", true);
        host.activity.getFragmentManager().beginTransaction().remove(host.activity.getFragmentManager().findFragmentByTag(UserCenterFragment.TAG)).commitNow();
        host.showCentre();
        assertEquals("退出游戏", host.text("tv_switch_account"));
        assertEquals(4, menuCount());
        host.press("tv_switch_account");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
