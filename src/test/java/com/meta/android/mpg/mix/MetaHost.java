package com.meta.android.mpg.mix;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.account.AccountStore;
import com.meta.android.mpg.mix.util.ThreadPool;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;

import stub.server.AccountStub;
import stub.server.StubServer;
import test.DemoHost;
import test.MainActivity;

/** The demo with the meta user plugin and the account stand-in, for the meta login tests. */
class MetaHost {
    final StubServer server = StubServer.start();
    final MainActivity activity;

    MetaHost() {
        DemoHost.pointClientsAt(server);
        // each test is a new process for the SDK's singletons
        ReflectionHelpers.setStaticField(AccountStore.class, "instance", null);
        ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
        activity = DemoHost.startAgreed();
    }

    View find(String id) {
        return DemoHost.find(activity, id);
    }

    void press(String id) {
        // past the SDK buttons' double-tap guard
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        DemoHost.press(activity, id);
    }

    void type(String id, String text) {
        ((EditText) find(id)).setText(text);
    }

    String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    String log() {
        return DemoHost.log(activity);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the SDK's worker has done what is queued, then runs the main looper. */
    static void flush() {
        CountDownLatch done = new CountDownLatch(1);
        ThreadPool.getInstance().getExecutor().execute(done::countDown);
        try {
            done.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        DemoHost.idle();
    }

    static boolean await(java.util.function.BooleanSupplier cond) {
        return DemoHost.await(cond);
    }

    /** On the phone page: asks the stand-in for a code, types it and logs in. */
    void phoneLogin(String phone) {
        type("et_phone", phone);
        press("tv_get_code");
        await(() -> AccountStub.lastCode(phone) != null);
        type("et_verify_code", AccountStub.lastCode(phone));
        press("btn_phone_login");
        await(() -> find("btn_phone_login") == null);
        flush();
    }

    /** Lays a list out so its rows exist, then taps a child view of row i (or the row itself). */
    static void tapRow(RecyclerView list, int i, String childId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        View row = list.getChildAt(i);
        if (childId != null) {
            row = row.findViewById(row.getResources().getIdentifier(childId, "id", row.getContext().getPackageName()));
        }
        row.performClick();
        DemoHost.idle();
    }

    static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    void stop() {
        server.stop();
    }

    Activity activity() {
        return activity;
    }
}
