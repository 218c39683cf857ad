/*
 * Checks that each behaviour-point call uploads to a StubServer, and that sends which fail while
 * the server is down are kept in local caches and sent later. PointHost starts the server and
 * counts cached rows. PointStub records what the server received: one JSON upload per request,
 * with the events in its dataList. Point.POST_IMMEDIATE is static, so a test that turns it off
 * relies on tearDown to restore it.
 */
package com.ly.sdk.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ly.sdk.point.entity.ActionData;
import com.ly.sdk.point.entity.ClickData;
import com.ly.sdk.point.entity.ThirdPartyEventData;
import com.ly.sdk.point.entity.TimeStatisticData;
import com.ly.sdk.point.entity.UserExtraData;
import com.ly.sdk.point.utils.PointReq;
import com.tormerel.jtlyanalyticsV2.plugin.CmgeAnalytics;
import com.ly.sdk.point.utils.PointDBHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stub.server.PointStub;
import stub.server.StubServer;

/** Behaviour points: each event reaches the server; failed ones are cached and flushed. */
@RunWith(RobolectricTestRunner.class)
public class PointTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        // PointHost.reset() runs before a server starts, so each test gets its own server. Tests
        // that restart it reassign this field, so tearDown stops the latest one.
        PointHost.reset();
        server = PointHost.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // The flag is static and shared by every test in the JVM. The second test turns it off, so
        // restoring it here keeps later tests posting straight away.
        Point.POST_IMMEDIATE = true;
    }

    private static JSONObject item(JSONObject upload, int i) throws Exception {
        // Each upload is a batch, and a single event sent directly sits at index 0 of its
        // dataList.
        return upload.getJSONArray("dataList").getJSONObject(i);
    }

    @Test
    public void eachEventReachesTheServerAndAFailedOneIsSentByTheNextFlush() throws Exception {
        PointStub stub = PointStub.of(server);
        Point.init(ctx, 120, "7", new DefaultPointDataProxy());
        UserExtraData role = new UserExtraData();
        role.setAction(UserExtraData.TYPE_CREATE_ROLE);
        role.setRoleName("will");
        Point.doCLICK(ctx, new ClickData("btn_shop", null));
        Point.doPoint(ctx, new ActionData("open_shop", "{\"gold\":5}"));
        Point.doPointRole(ctx, role);
        Point.doThirdPartyEvent(ctx, new ThirdPartyEventData(ctx, ThirdPartyEventData.THIRD_TYPE_TT,
                ThirdPartyEventData.EVENT_TYPE_LOGIN, "x"));
        Point.doTimeStatisc(ctx, new TimeStatisticData("level_1", 2000, null));
        Point.doTimeStatiscEnd(ctx, "level_1", 5000);
        // The await expects five uploads from six calls. The level_1 item checked below carries
        // the end time minus the start time.
        assertTrue(PointHost.await(() -> stub.points.size() == 5));
        Set<String> got = new HashSet<>();
        for (JSONObject upload : stub.points) {
            JSONObject item = item(upload, 0);
            JSONObject data = item.getJSONObject("data");
            // Third-party events have no action field, so the key falls back to "third" plus
            // event_type, as in "4:third3". The other events key on dataType and action.
            got.add(item.getString("dataType") + ":" + data.optString("action", "third" + data.optInt("event_type")));
            if ("level_1".equals(data.optString("action"))) {
                // timeValue is end minus start: 5000 − 2000 = 3000.
                assertEquals(3000, data.getLong("timeValue"));
            }
            assertEquals("233", upload.getJSONObject("behaviorPublic").getString("channelId"));
        }
        // Compared as a set because the order of uploads is not asserted.
        assertEquals(Set.of("2:btn_shop", "2:open_shop", "1:EV-CreateRole", "4:third3", "2:level_1"), got);

        // with the analytics' loop running too, each cache reaches only its own endpoint
        CmgeAnalytics.getInstance().init(ctx, "1.2.0", "7", new DefaultPointDataProxy());
        PointHost.settle();
        // With the server stopped, the next point and the next analytics event both fail to send
        // and go to their own caches.
        server.stop();
        Point.doPoint(ctx, new ActionData("offline", null));
        CmgeAnalytics.getInstance().doCustomizeEvent(ctx, "offline_event", new HashMap<>());
        assertTrue(PointHost.await(() -> PointHost.cached() == 1 && PointHost.cachedEvents() == 1));
        server = PointHost.start();
        PointStub back = PointStub.of(server);
        // Advancing the main looper by Point.TIME_DELAY lets the scheduled flush run against the
        // restarted server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Point.TIME_DELAY));
        assertTrue(PointHost.await(() -> PointHost.cached() == 0 && PointHost.cachedEvents() == 0));
        assertEquals(1, back.points.size());
        assertEquals("offline", item(back.points.get(0), 0).getJSONObject("data").getString("action"));
        assertEquals(1, back.events.size());
        assertEquals("offline_event", item(back.events.get(0), 0).getString("action"));
    }

    @Test
    public void aFlushSendsAtMostTenRowsAndDeletesThemOnlyWhenTheServerTakesThem() throws Exception {
        // With immediate posting off, doPoint only stores rows, so twelve calls leave twelve
        // cached.
        Point.POST_IMMEDIATE = false;
        for (int i = 0; i < 12; i++) {
            Point.doPoint(ctx, new ActionData("a" + i, null));
        }
        assertTrue(PointHost.await(() -> PointHost.cached() == 12));
        server.stop();
        // The batch holds at most MSG_COUNT_LIMIT rows. doCaches fails against the stopped server
        // and the count stays at 12, so rows survive a failed send.
        Map.Entry<ArrayList<String>, String> batch = PointDBHelper.getDatabaseInstance(ctx).createPointByCount(Point.MSG_COUNT_LIMIT);
        PointReq.getInstance(ctx).doCaches(batch.getKey(), batch.getValue());
        assertEquals(12, PointHost.cached());
        server = PointHost.start();
        PointStub stub = PointStub.of(server);
        // Twelve rows flush as 10 and then 2. The first doPointCache sends one upload of ten and
        // deletes those rows, and the second sends the remaining two.
        Point.doPointCache(ctx);
        assertTrue(PointHost.await(() -> PointHost.cached() == 2));
        assertEquals(1, stub.points.size());
        assertEquals(10, stub.points.get(0).getJSONArray("dataList").length());
        Point.doPointCache(ctx);
        assertTrue(PointHost.await(() -> PointHost.cached() == 0));
        assertEquals(2, stub.points.get(1).getJSONArray("dataList").length());
    }
}
