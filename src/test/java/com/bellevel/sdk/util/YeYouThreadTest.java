/*
 * Robolectric tests of the YeYou device report thread and of three of its entities. Each test
 * points Config.HOST at a fresh stub server and clears the YEYOU_SDK_FILE preferences, then runs a
 * YeYouThread to completion and reads back the activation flag it stores. The stub records reports
 * and activations under keys made of the package and the device id.
 */
package com.bellevel.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bellevel.sdk.Config;
import com.bellevel.sdk.entity.GameParamsResult;
import com.bellevel.sdk.entity.OpenGameInfo;
import com.bellevel.sdk.entity.PayOrderInfoEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.DeviceStub;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YeYouThreadTest {
    private StubServer server;
    private Activity act;

    @Before
    public void setUp() {
        server = StubServer.start();
        Config.HOST = server.url();
        Config.packageName = "com.game.h5";
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so that an activation flag left by an earlier test cannot make a later assertion
        // pass.
        act.getSharedPreferences("YEYOU_SDK_FILE", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @After
    public void tearDown() {
        // Stopped after each test so that the next setUp starts its own server.
        server.stop();
    }

    /**
     * Runs one report synchronously: join waits for the thread to end, so the preference read
     * afterwards sees whatever the thread stored.
     */
    private boolean report(String flag, String deviceId) throws InterruptedException {
        YeYouThread t = new YeYouThread(act, flag, deviceId, "imei-1", "android-1");
        t.start();
        t.join();
        return act.getSharedPreferences("YEYOU_SDK_FILE", Context.MODE_PRIVATE).getBoolean("YEYOU_SDK_PARAM_ACTIVATE", false);
    }

    @Test
    public void signedReportActivatesTheDevice() throws Exception {
        assertTrue(report("1", "dev-a"));
        assertTrue(DeviceStub.activated.contains("com.game.h5/dev-a"));
        // The Android id given to the thread reaches the server under the key IdfvAndroidid.
        assertEquals("android-1", DeviceStub.reports.get("com.game.h5/dev-a").getString("IdfvAndroidid"));
    }

    @Test
    public void onlyAnAcceptedReportWithFlagOneStoresTheFlag() throws Exception {
        // Flag 0 still sends the report, but the activation preference stays false.
        assertFalse(report("0", "dev-b"));
        assertTrue(DeviceStub.reports.containsKey("com.game.h5/dev-b"));
        // the platform refuses a report without a package name (errorCode not 0)
        Config.packageName = null;
        assertFalse(report("1", "dev-c"));
        // With a null package name the key would start with an empty package part, and the refused
        // report must not be recorded under it.
        assertFalse(DeviceStub.reports.containsKey("/dev-c"));
    }

    @Test
    public void entitiesBuildAndParseTheirJson() throws Exception {
        OpenGameInfo info = new OpenGameInfo("p", "t", "2", "d", "i", "2", "s", "ip", "1", "a");
        info.setNetwork("WIFI");
        JSONObject json = info.buildJson();
        assertEquals("p", json.getString("package"));
        assertEquals("WIFI", json.getString("network"));
        // op is not given to the constructor, and it is written as an empty string rather than
        // left out.
        assertEquals("", json.getString("op"));

        GameParamsResult result = new GameParamsResult();
        // data arrives as a JSON string inside the JSON, so parseJson has to parse it again to
        // reach url.
        result.parseJson(new JSONObject().put("errorCode", 3).put("data", "{\"flag\":1,\"url\":\"https://g/\"}"));
        assertEquals(3, result.getErrorCode());
        assertEquals("https://g/", result.getGameUrl());

        PayOrderInfoEntity order = new PayOrderInfoEntity();
        order.parseJson(new JSONObject().put("vipLevel", 4));
        assertEquals(4, order.getVipLevel());
    }
}
