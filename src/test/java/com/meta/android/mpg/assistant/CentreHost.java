package com.meta.android.mpg.assistant;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ly.sdk.plugin.LYUser;
import com.meta.android.mpg.assistant.feature.center.UserCenterFragment;
import com.meta.android.mpg.mix.MetaUser;
import com.meta.android.mpg.mix.account.AccountApiImpl;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.account.AccountStore;
import com.meta.android.mpg.mix.util.ThreadPool;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;

import stub.server.AccountStub;
import stub.server.MetaStub;
import stub.server.StubServer;
import test.DemoHost;
import test.MainActivity;

/** The demo with the meta user plugin, the server stand-in and a logged-in account. */
public class CentreHost {
    public final StubServer server = StubServer.start();
    public final MainActivity activity;

    public CentreHost() {
        for (Class<?> stub : new Class<?>[]{AccountStub.class, MetaStub.class}) { // DEV
            ReflectionHelpers.callStaticMethod(stub, "register", ReflectionHelpers.ClassParameter.from(StubServer.class, server));
        }
        AccountApiImpl.HOST = server.url();
        ReflectionHelpers.setStaticField(AccountStore.class, "instance", null);
        ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
        activity = DemoHost.startAgreed();
        ReflectionHelpers.setField(LYUser.getInstance(), "userPlugin", new MetaUser());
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
        press("tv_get_code");
        DemoHost.await(() -> AccountStub.lastCode(phone) != null);
        type("et_verify_code", AccountStub.lastCode(phone));
        press("btn_phone_login");
        DemoHost.await(() -> find("btn_phone_login") == null);
        flush();
    }

    public UserCenterFragment showCentre() {
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, UserCenterFragment.newInstance(), UserCenterFragment.TAG).commit(); // DEV
        DemoHost.idle();
        return (UserCenterFragment) activity.getFragmentManager().findFragmentByTag(UserCenterFragment.TAG);
    }

    /** Lays the centre's menu out and taps item i. */
    public void tapMenu(int i) {
        RecyclerView list = (RecyclerView) find("recycler_view");
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 900);
        list.getChildAt(i).performClick();
        DemoHost.idle();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
    }

    public View find(String id) {
        return DemoHost.find(activity, id);
    }

    public void press(String id) {
        DemoHost.press(activity, id);
    }

    public void type(String id, String text) {
        ((EditText) find(id)).setText(text);
    }

    public String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** Waits for the SDK's worker and the server's answer, then runs the main looper. */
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
