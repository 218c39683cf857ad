package test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import stub.server.StubServer;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests and the start command: starts the demo, presses controls by id name,
 * runs the main looper, and tells what the screen showed.
 */
public class DemoHost {
    /** Points the SDK's clients at the server stand-in through their settings. */
    public static void pointClientsAt(StubServer server) {
        com.tormerel.jtlyanalyticsV2.utils.Config.HOST = server.url();
        com.tormerel.jtlyanalyticsV2.utils.Config.HOST_B = server.url();
        com.ly.sdk.rating.timer.LYReport.REPORT_URL = server.url() + "/server/sdk/online";
        com.meta.android.mpg.mix.account.AccountApiImpl.HOST = server.url();
        com.bellevel.sdk.Config.HOST = server.url();
    }

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the fake clock run seconds, one second at a time, and each looper catch up. */
    public static void advance(int seconds) {
        for (int i = 0; i <= seconds; i++) {
            if (i > 0) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            }
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // a save thread does its work before it loops and then quits itself, which would drop
                // an idle posted to it meanwhile and leave this wait hanging
                if ("saveCountTime".equals(looper.getThread().getName())) {
                    continue;
                }
                try {
                    shadowOf(looper).idle();
                } catch (IllegalStateException e) {
                    // a timer's looper that a stop quit meanwhile; the main looper always idles
                    if (looper == Looper.getMainLooper()) {
                        throw e;
                    }
                }
            }
        }
    }

    /** Runs the main looper until cond holds (background work included), at most 10 s. */
    public static boolean await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Runs the main looper and its clock for ms, so background work can answer. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    /** Starts the demo and agrees to the protocol consent if it is asked for. */
    public static MainActivity startAgreed() {
        MainActivity activity = start();
        View ok = find(activity, "ly_protocol_ok");
        if (ok != null && ok.isShown()) {
            press(activity, "ly_protocol_ok");
        }
        return activity;
    }

    /** Finds a view by id name: in the showing dialogs, newest first, then in the activity. */
    public static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(idName, "id", "android");
        }
        if (id == 0) {
            throw new IllegalArgumentException("no id " + idName);
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && d.getWindow() != null) {
                View v = d.getWindow().getDecorView().findViewById(id);
                if (v != null && v.isShown()) {
                    return v;
                }
            }
        }
        return activity.findViewById(id);
    }

    public static void press(Activity activity, String idName) {
        View v = find(activity, idName);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on the screen");
        }
        v.performClick();
        idle();
    }

    /**
     * Runs r and stops it at System.exit, where the process would end; true when it got there.
     */
    @SuppressWarnings("removal")
    public static boolean stopsAtExit(Runnable r) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            r.run();
            idle();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }

    public static String log(Activity activity) {
        return ((TextView) activity.findViewById(com.xxqz2.net.meta.R.id.ll_net_error)).getText().toString();
    }

    public static String toastText(Toast toast) {
        Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
        return String.valueOf(text);
    }

    /** What the screen showed: log view, toasts, showing dialogs and started activities. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("== log view ==\n").append(log(activity)).append("\n== toasts ==\n");
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            sb.append(toastText(t)).append('\n');
        }
        sb.append("== dialogs ==\n");
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                sb.append(d.getClass().getSimpleName()).append(':');
                if (d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage() != null) {
                    sb.append(' ').append(shadowOf((AlertDialog) d).getTitle()).append(' ').append(shadowOf((AlertDialog) d).getMessage());
                }
                texts(d.getWindow().getDecorView(), sb);
                sb.append('\n');
            }
        }
        sb.append("== started activities ==\n");
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            sb.append(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction())
                    .append(' ').append(intent.getDataString() == null ? "" : intent.getDataString())
                    .append(' ').append(intent.getExtras() == null ? "" : intent.getExtras().toString()).append('\n');
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
