package com.meta.android.mpg.assistant;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ly.sdk.plugin.LYUser;
import com.meta.android.mpg.assistant.feature.center.UserCenterFragment;
import com.meta.android.mpg.mix.account.AccountApiImpl;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.account.AccountStore;
import com.meta.android.mpg.mix.click.ClickChecker;
import com.meta.android.mpg.mix.sandbox.SandboxManager;
import com.meta.android.mpg.mix.util.ThreadPool;

import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import java.util.concurrent.CountDownLatch;

import stub.server.AccountStub;
import stub.server.StubServer;
import test.DemoHost;
import test.MainActivity;

/** The demo with the meta user plugin, the server stand-in and a logged-in account. */
public class CentreHost {
    public final StubServer server = StubServer.start();
    public final MainActivity activity;

    public CentreHost() {
        AccountApiImpl.HOST = server.url();
        ReflectionHelpers.setStaticField(AccountStore.class, "instance", null);
        ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SandboxManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ClickChecker.class, "lastClick", -1000L);
        activity = DemoHost.startAgreed();
    }

    /** Logs in with a new phone through the demo's login control; answers the account's uid. */
    public String login(String phone) {
        press("buttonPanel");
        if (find("btn_other_login") != null) {
            press("btn_other_login");
        }
        phoneLogin(phone);
        return AccountManager.getInstance().getAccountInfo().uid;
    }

    public void phoneLogin(String phone) {
        type("et_phone", phone);
        typeCode(phone);
        press("btn_phone_login");
        DemoHost.await(() -> find("btn_phone_login") == null);
        flush();
    }

    public UserCenterFragment showCentre() {
        LYUser.getInstance().showAccountCenter();
        DemoHost.idle();
        return (UserCenterFragment) activity.getFragmentManager().findFragmentByTag(UserCenterFragment.TAG);
    }

    /** Lays the centre's menu out and taps item i. */
    public void tapMenu(int i) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        RecyclerView list = (RecyclerView) find("recycler_view");
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 900);
        list.getChildAt(i).performClick();
        DemoHost.idle();
    }

    public View find(String id) {
        return DemoHost.find(activity, id);
    }

    /** Presses after a second, so a button's tap guard lets a second press through. */
    public void press(String id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        DemoHost.press(activity, id);
    }

    public void type(String id, String text) {
        ((EditText) find(id)).setText(text);
    }

    public String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** Sends an SMS code to the phone at the stand-in (the code view's button) and types it in. */
    public void typeCode(String phone) {
        String old = AccountStub.lastCode(phone);
        press("tv_get_code");
        DemoHost.await(() -> AccountStub.lastCode(phone) != null && !AccountStub.lastCode(phone).equals(old));
        type("et_verify_code", AccountStub.lastCode(phone));
    }

    /** Waits for the SDK's worker (server calls) twice, running the main looper after each. */
    public static void flush() {
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            ThreadPool.getInstance().getExecutor().execute(done::countDown);
            try {
                done.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            DemoHost.idle();
        }
    }
}
