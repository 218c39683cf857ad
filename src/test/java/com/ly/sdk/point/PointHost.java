package com.ly.sdk.point;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import com.ly.sdk.eventlog.LYSDKEventV2;
import com.ly.sdk.point.utils.PointDBHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Test host of the behaviour points and analytics: a stand-in that the clients are pointed at
 * (Config.HOST), and the clients' singletons reset, since Robolectric closes each test's database
 * while the singletons outlive it.
 */
public class PointHost {
    public static StubServer start() {
        StubServer s = StubServer.start();
        com.tormerel.jtlyanalyticsV2.utils.Config.HOST = s.url();
        return s;
    }

    public static void reset() {
        settle();
        for (Class<?> helper : new Class<?>[]{PointDBHelper.class, com.tormerel.jtlyanalyticsV2.utils.PointDBHelper.class}) {
            SQLiteOpenHelper db = ReflectionHelpers.getStaticField(helper, "instance");
            if (db != null) {
                db.close();
            }
            ReflectionHelpers.setStaticField(helper, "instance", null);
        }
        ReflectionHelpers.setStaticField(com.ly.sdk.point.utils.PointGetDataImpl.class, "mInstance", null);
        ReflectionHelpers.setStaticField(com.tormerel.jtlyanalyticsV2.utils.PointGetDataImpl.class, "mInstance", null);
        ReflectionHelpers.setStaticField(com.tormerel.jtlyanalyticsV2.Point.class, "deviceId", null);
        com.ly.sdk.point.utils.PointReq.mContext = null;
        com.tormerel.jtlyanalyticsV2.utils.PointReq.mContext = null;
        LYSDKEventV2.init = false;
        cached();
        cachedEvents();
    }

    /** Rows in the behaviour points' cache. */
    public static long cached() {
        return DatabaseUtils.queryNumEntries(PointDBHelper.getDatabaseInstance(RuntimeEnvironment.getApplication()).getReadableDatabase(), "point");
    }

    /** Rows in the analytics' cache. */
    public static long cachedEvents() {
        return com.tormerel.jtlyanalyticsV2.utils.PointDBHelper.getDatabaseInstance(RuntimeEnvironment.getApplication()).getAllCaseNum();
    }

    /** Waits until cond holds, at most 20 s. */
    public static boolean await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** Waits until no upload is under way, so a server may be stopped without failing one. */
    public static boolean settle() {
        return await(() -> !uploading());
    }

    /** Whether an upload is under way. */
    private static boolean uploading() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().endsWith(".PointGetDataImpl")) {
                    return true;
                }
            }
        }
        return false;
    }
}
