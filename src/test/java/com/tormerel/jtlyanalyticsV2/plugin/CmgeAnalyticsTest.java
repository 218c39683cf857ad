/*
 * Checks CmgeAnalytics and PointReq against a PointHost-run StubServer, whose PointStub records
 * posted events and device-id requests. The first test sends a custom event and a crash report and
 * checks the body's dataList and behaviorPublic header. It then stops the server so an event is
 * cached, restarts it and flushes the cache with doPointCache. Finally it asks for a device id
 * with the server up and then down. The other tests read a numeric manifest meta-data value and
 * check that the OAID plugin's ids reach the header and the device-id request after consent.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.ly.sdk.point.DefaultPointDataProxy;
import com.ly.sdk.point.PointHost;
import com.ly.sdk.utils.Installation;
import com.soldetix.supersdk.utils.MSADeviceIdUtil;
import com.tormerel.jtlyanalyticsV2.utils.InitUtils;
import com.tormerel.jtlyanalyticsV2.utils.PointReq;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stub.server.PointStub;
import stub.server.StubServer;
import test.DemoHost;

/** The analytics plugin: events and crash reports reach the server, the cache is flushed, the device id is asked. */
@RunWith(RobolectricTestRunner.class)
public class CmgeAnalyticsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        // Reset before each start so every test begins from PointHost's initial state.
        PointHost.reset();
        server = PointHost.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventsAndCrashReportsReachTheServerAndTheCacheAndDeviceIdFollow() throws Exception {
        PointStub stub = PointStub.of(server);
        CmgeAnalytics analytics = CmgeAnalytics.getInstance();
        // Initialized with DefaultPointDataProxy; the header's deviceId checked below equals
        // Installation.id for this context.
        analytics.init(ctx, "1.2.0", "7", new DefaultPointDataProxy());
        HashMap<String, Object> params = new HashMap<>();
        params.put("gold", 5);
        analytics.doCustomizeEvent(ctx, "open_shop", params);
        assertTrue(PointHost.await(() -> stub.events.size() == 1));
        analytics.doCrashReport(ctx, new CrashLogInfoData("9", "NPE at Game.run", null));
        assertTrue(PointHost.await(() -> stub.events.size() == 2));
        JSONObject event = stub.events.get(0).getJSONArray("dataList").getJSONObject(0);
        assertEquals("open_shop", event.getString("action"));
        // Event params are sent as strings, so the integer 5 reads back as "5".
        assertEquals("5", event.getString("gold"));
        JSONObject header = stub.events.get(0).getJSONObject("behaviorPublic");
        assertEquals("1.2.0", header.getString("sdkVersion"));
        // The header carries channel 233, and the same value is found in InitUtils' preferences
        // file.
        assertEquals("233", header.getString("channelId"));
        assertEquals(Installation.id(ctx), header.getString("deviceId"));
        assertEquals("233", ctx.getSharedPreferences(InitUtils.SP_PARAMS_FILE, Context.MODE_PRIVATE)
                .getString(InitUtils.SP_PARAMS_CHANNELID, ""));
        assertEquals("NPE at Game.run", stub.events.get(1).getJSONArray("dataList").getJSONObject(0).getString("crashLogInfo"));

        // Pending work settles before the stop, so the earlier events are not counted as cached.
        PointHost.settle();
        server.stop();
        analytics.doCustomizeEvent(ctx, "offline", new HashMap<>());
        // With no server the event stays in the cache, which then holds exactly one.
        assertTrue(PointHost.await(() -> PointHost.cachedEvents() == 1));
        server = PointHost.start();
        PointStub back = PointStub.of(server);
        // A fresh PointStub watches the restarted server; doPointCache sends the cached event and
        // empties the cache.
        analytics.doPointCache(ctx);
        assertTrue(PointHost.await(() -> PointHost.cachedEvents() == 0));
        assertEquals("offline", back.events.get(0).getJSONArray("dataList").getJSONObject(0).getString("action"));

        String id = PointReq.getInstance(ctx).requestDeviceId();
        // The returned id is the one the stub issued for the request.
        assertEquals(back.deviceIds.values().iterator().next(), id);
        server.stop();
        // With the server down the request returns null, and the failed request leaves the event
        // cache empty.
        assertNull(PointReq.getInstance(ctx).requestDeviceId());
        assertEquals(0, PointHost.cachedEvents());
    }

    @Test
    public void aNumericManifestValueReadsAsText() {
        Bundle meta = new Bundle();
        // An int stored in meta-data is returned by getParams as its decimal text.
        meta.putInt("APP_ID", 1234);
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("1234", CmgeAnalytics.getInstance().getParams(ctx, "APP_ID"));
    }

    @Test
    public void afterConsentTheHeaderAndTheDeviceIdRequestCarryTheOaidPluginsIds() throws Exception {
        PointStub stub = PointStub.of(server);
        // startAgreed fills MSADeviceIdUtil's ids, and the same map is expected in the point
        // SDKInfoCache.
        DemoHost.startAgreed();
        HashMap<String, String> ids = MSADeviceIdUtil.getInstance().getMSADeviceId();
        assertFalse(ids.get(MSADeviceIdUtil.OAID).isEmpty());
        assertEquals(ids, com.ly.sdk.point.SDKInfoCache.getInstance().getMSADeviceId());
        CmgeAnalytics.getInstance().doCustomizeEvent(ctx, "open_shop", new HashMap<>());
        assertTrue(PointHost.await(() -> stub.events.size() == 1));
        assertEquals(ids.get(MSADeviceIdUtil.OAID), stub.events.get(0).getJSONObject("behaviorPublic").getString("oaid"));
        com.tormerel.jtlyanalyticsV2.Point.getDeviceId(ctx);
        // The device-id request is keyed by a path whose third slash-separated part is the OAID.
        assertEquals(ids.get(MSADeviceIdUtil.OAID), stub.deviceIds.keySet().iterator().next().split("/")[2]);
    }
}
