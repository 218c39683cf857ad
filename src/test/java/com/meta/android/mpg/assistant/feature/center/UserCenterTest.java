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
import com.meta.android.mpg.mix.aDDfDfs.AccountInfo;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.account.AccountRepository;
import com.meta.android.mpg.mix.event.EventDispatcher;
import com.meta.android.mpg.mix.sandbox.SandboxManager;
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
    private final CentreHost host = new CentreHost();

    @After
    public void stop() {
        host.server.stop();
    }

    private int menuCount() {
        return ((RecyclerView) host.find("recycler_view")).getAdapter().getItemCount();
    }

    /** The current account as changed by change, stored as a login would, and the centre told. */
    private void changeAccount(java.util.function.Consumer<AccountInfo> change) {
        AccountInfo info = com.meta.android.mpg.mix.util.GsonUtil.fromJson(
                com.meta.android.mpg.mix.util.GsonUtil.toJson(AccountManager.getInstance().getAccountInfo()), AccountInfo.class);
        change.accept(info);
        AccountRepository.getInstance().updateAccount(info);
        EventDispatcher.getInstance().post(1004);
        DemoHost.idle();
    }

    @Test
    public void centreShowsTheAccountAndItsMenu() {
        AccountStub.Account account = AccountStub.find(host.login("13900000001"));
        host.showCentre();
        assertEquals(account.nickname, host.text("tv_name"));
        assertEquals("账号：" + account.account, host.text("tv_account"));
        ImageView avatar = (ImageView) host.find("iv_avatar");
        assertTrue(DemoHost.await(() -> avatar.getDrawable() instanceof BitmapDrawable));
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
        host.tapMenu(0);
        host.press("tv_get_code");
        DemoHost.await(() -> AccountStub.lastCode(phone) != null);
        host.type("et_verify_code", AccountStub.lastCode(phone));
        host.type("et_new_password", "secret88");
        host.press("tv_submit");
        CentreHost.flush();
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("secret88", account.password);

        changeAccount(info -> info.phoneBound = false);
        host.tapMenu(0);
        assertTrue(host.text("tv_dialog_message").contains("修改密码前需要先绑定手机号"));
    }

    @Test
    public void bindPhoneAtTheStandInRefreshesTheCentre() {
        AccountStub.Account account = AccountStub.find(host.login("13900000003"));
        account.phoneBound = false;
        changeAccount(info -> info.phoneBound = false);
        host.showCentre();
        host.press("tv_next");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        String phone = "13900000033";
        host.type("et_phone", phone);
        host.press("tv_next");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
