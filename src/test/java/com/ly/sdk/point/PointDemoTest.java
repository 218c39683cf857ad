/*
 * Robolectric tests that start the demo host and check the behaviour point uploads it produces.
 * Each test resets the point clients' singletons, starts a stub server and reads what that server
 * received. The first test presses demo controls and checks the role fields and the common header
 * of the two uploads. The second test builds the device part of the header before and after
 * consent.
 */
package com.ly.sdk.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ly.sdk.IOAID;
import com.ly.sdk.plugin.LYDefaultOaid;
import com.ly.sdk.point.entity.AndroidDeviceId;
import com.ly.sdk.utils.Installation;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import stub.server.PointStub;
import stub.server.StubServer;
import test.DemoHost;
import test.MainActivity;

/** Behaviour points as the demo starts them: role data, and the device part of the header. */
@RunWith(RobolectricTestRunner.class)
public class PointDemoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private PointStub stub;

    @Before
    public void setUp() {
        // Resetting first means no client keeps a database, context or device id from an earlier
        // test.
        PointHost.reset();
        server = PointHost.start();
        stub = PointStub.of(server);
    }

    @After
    public void tearDown() {
        // Stopped after each test; the next PointHost.reset waits for any running upload before it
        // resets.
        server.stop();
    }

    @Test
    public void roleDataSubmittedFromTheDemoReachesTheServerWithTheCommonHeader() throws Exception {
        MainActivity activity = DemoHost.startAgreed();
        // These four presses must give exactly two point uploads, one for each role action checked
        // below.
        DemoHost.press(activity, "custom");
        DemoHost.press(activity, "collapseActionView");
        DemoHost.press(activity, "customPanel");
        DemoHost.press(activity, "collapseActionView");
        // Uploads run on another thread, so the test polls the stub for up to 20 seconds instead
        // of checking at once.
        assertTrue(PointHost.await(() -> stub.points.size() == 2));
        Set<String> actions = new HashSet<>();
        for (JSONObject upload : stub.points) {
            // Each upload carries the role in the data object of its first dataList entry.
            JSONObject role = upload.getJSONArray("dataList").getJSONObject(0).getJSONObject("data");
            actions.add(role.getString("action"));
            // The five role fields are joined into one string so that a single assertion checks
            // them all.
            assertEquals("role_001/will/10/10/server_10", role.getString("roleId") + "/" + role.getString("roleName")
                    + "/" + role.getString("roleLevel") + "/" + role.getString("serverId") + "/" + role.getString("serverName"));
            JSONObject header = upload.getJSONObject("behaviorPublic");
            assertEquals("233", header.getString("channelId"));
            assertEquals("5.0.0", header.getString("appVersion"));
            // This is only checked for being non-empty, since the network type depends on the test
            // environment.
            assertFalse(header.getString("networkType").isEmpty());
            // The header's device uuid must equal the per-install id from Installation.
            assertEquals(Installation.id(app), header.getJSONObject("androidDeviceId").getString("uuid"));
        }
        // Compared as a set, so the two uploads may arrive in either order.
        assertEquals(Set.of("EV-RoleLogin", "EV-CreateRole"), actions);
    }

    @Test
    public void theDevicePayloadHasPhoneIdsOnlyAfterConsentAndTheOaidAndDataCentreIds() throws Exception {
        // Permission, IMEI and Android id are all in place beforehand, so their absence before
        // consent can only come from consent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        JSONObject before = new AndroidDeviceId(app).buildJson();
        // Before the demo starts with consent, the payload has no phone ids but still carries the
        // install uuid.
        assertFalse(before.has("imei") || before.has("androidId"));
        assertEquals(Installation.id(app), before.getString("uuid"));

        // startAgreed gives consent, and from here on the same builder includes the phone ids.
        DemoHost.startAgreed();
        // the OAID plugin (type 9) that the device's id service answers through
        IOAID plugin = (IOAID) Proxy.newProxyInstance(IOAID.class.getClassLoader(), new Class<?>[]{IOAID.class},
                (p, m, a) -> "getOaidParams".equals(m.getName()) ? "{\"MSA_OAID\":\"o1\",\"MSA_VAID\":\"v1\",\"MSA_AAID\":\"a1\"}" : null);
        // The proxy answers only getOaidParams and returns null for every other method. It is
        // written straight into the private field that the OAID lookup reads.
        ReflectionHelpers.setField(LYDefaultOaid.getInstance(), "oaidPlugin", plugin);
        JSONObject after = new AndroidDeviceId(app).buildJson();
        assertEquals("860000000000001", after.getString("imei"));
        assertEquals("a1b2c3", after.getString("androidId"));
        // The three MSA ids in the payload come from the proxy's JSON.
        assertEquals("o1/v1/a1", after.getString("oaid") + "/" + after.getString("vaid") + "/" + after.getString("aaid"));
        // The data-centre device id must match the one the stub server handed out.
        assertEquals(stub.deviceIds.values().iterator().next(), after.getString("dataCenterDeviceId"));
        assertEquals(Installation.id(app), after.getString("uuid"));
    }
}
