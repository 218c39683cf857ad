/*
 * Checks AddictionUtil's play-time limits against a StubServer that takes the time reports, which
 * RatingStub records as JSON. setUp points both Config hosts at that server and gives SDKInfoCache
 * a proxy whose getCurrentImei answers imei-1. It also clears StatisticsUtil's static dialog state
 * and installs a config with a 120 s report interval and tourist, minor and clock limits. Each
 * test stores a real-name status, starts the timer on an activity and advances DemoHost time. It
 * then waits for the exit codes, RatingWarnDialog states, saved remaining time in
 * "GameDurationStatistics" and reports that follow.
 */
package com.tormerel.jtlyanalyticsV2.addiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ly.sdk.point.PointDataProxy;
import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionConfig;
import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;
import com.tormerel.jtlyanalyticsV2.addiction.tool.LYHttpUtils;
import com.tormerel.jtlyanalyticsV2.addiction.tool.LYReport;
import com.tormerel.jtlyanalyticsV2.addiction.tool.RatingResUtil;
import com.tormerel.jtlyanalyticsV2.addiction.view.RatingWarnDialog;
import com.tormerel.jtlyanalyticsV2.plugin.SDKInfoCache;
import com.tormerel.jtlyanalyticsV2.utils.Config;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stub.server.RatingStub;
import stub.server.StubServer;
import test.DemoHost;

@RunWith(RobolectricTestRunner.class)
public class AddictionTest {
    private StubServer server;
    private RatingStub stub;
    private Activity act;
    /**
     * Copy-on-write so the callbacks, which may arrive from the timer's threads, can be added
     * while the test thread reads the list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.start();
        stub = RatingStub.of(server);
        // Both hosts name the same server, so a report that falls back from HOST to HOST_B still
        // lands in stub.reports.
        Config.HOST = Config.HOST_B = server.url();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // the host's device values, as it hands them to the analytics
        SDKInfoCache.getInstance().setPointDataProxy((PointDataProxy) Proxy.newProxyInstance(PointDataProxy.class.getClassLoader(),
                new Class<?>[]{PointDataProxy.class}, (p, m, args) -> m.getName().equals("getCurrentImei") ? "imei-1" : null));
        // StatisticsUtil keeps its warning dialog and tip flag in statics that outlive a test, so
        // both are reset for each run.
        ReflectionHelpers.setStaticField(StatisticsUtil.class, "dialog", null);
        ReflectionHelpers.setStaticField(StatisticsUtil.class, "Tipshow", false);
        AddictionConfig config = new AddictionConfig();
        // Times are in seconds: a report every 120 s, tourist alert at 60 s and limit at 120 s,
        // and minors 240 s. Long.MAX_VALUE keeps the clock cut-off out of reach until a test
        // lowers it.
        config.gameTimeReportInterval = 120;
        config.gameTimeLimitSwitch = 1;
        config.touristLimitGameTime = 120;
        config.touristAlertGameTime = 60;
        config.juvenileLimitGameTime = 240;
        config.juvenileLimitDatetime = Long.MAX_VALUE;
        AddictionUtil.getInstatnce().init(config, AddictionUtil.TYPE_CMGE, 5);
        AddictionUtil.getInstatnce().setCallBack(new AddictionCallBackInterface() {
            @Override
            public void exit(int code) {
                calls.add("exit" + code);
            }

            @Override
            public void continuegame() {
                calls.add("continue");
            }

            @Override
            public void toreal() {
                calls.add("toreal");
            }
        });
    }

    @After
    public void tearDown() {
        // Stops the timer so no thread of it runs into the next test.
        AddictionUtil.getInstatnce().stopStaticscicsTask(act);
        server.stop();
    }

    /** Runs the loopers until cond holds, at most 10 s. */
    private static void await(BooleanSupplier cond) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s cap; each round also runs DemoHost's due work so
        // posted callbacks get delivered.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            DemoHost.advance(0);
        }
        assertTrue(cond.getAsBoolean());
    }

    private void start(String uid, AddictionRealNameInfo info) throws InterruptedException {
        // Clearing the saved time makes each start begin a fresh interval instead of resuming a
        // stored one.
        act.getSharedPreferences("GameDurationStatistics", Context.MODE_PRIVATE).edit().clear().commit();
        AddictionUtil.getInstatnce().updateRealNameInfo(uid, info);
        // A new "costTime: " log line after the start shows the newly started timer has run at
        // least once.
        int ticks = count("costTime: ");
        AddictionUtil.getInstatnce().startStaticscicsTask(act);
        await(() -> count("costTime: ") > ticks);
    }

    private static int count(String logPrefix) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            n += item.msg.startsWith(logPrefix) ? 1 : 0;
        }
        return n;
    }

    /**
     * Advances one full 120 s interval and waits for the given exit code. It then checks the kick
     * dialog: the OK button is hidden and the only button reads logout-game.
     */
    private RatingWarnDialog kicked(String exit) throws InterruptedException {
        DemoHost.advance(120);
        await(() -> calls.contains(exit));
        DemoHost.advance(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingWarnDialog && dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(RatingResUtil.getId(act, "rating_warn_dialog_view_ok")).getVisibility());
        TextView cancel = dialog.findViewById(RatingResUtil.getId(act, "rating_warn_dialog_view_cancel"));
        assertEquals(act.getString(RatingResUtil.getStringId(act, "rating_warn_btn_text_logoutgame")), cancel.getText().toString());
        return (RatingWarnDialog) dialog;
    }

    @Test
    public void touristIsKickedAfterTheReportToTheStandIn() throws Exception {
        start("tourist-1", new AddictionRealNameInfo(false, -1));
        kicked("exit1");
        // The first report carries the user, the full 120 s interval, the proxy's imei as deviceId
        // and Config.OS.
        JSONObject report = stub.reports.get(0);
        assertEquals("tourist-1", report.getString("userId"));
        assertEquals(120, report.getInt("intervalTs"));
        assertEquals("imei-1", report.getJSONObject("common").getString("deviceId"));
        assertEquals(Config.OS, report.getJSONObject("common").getJSONObject("client").getString("os"));
        // the kick stops the timer and keeps its remaining time
        await(() -> act.getSharedPreferences("GameDurationStatistics", Context.MODE_PRIVATE).getLong("costTime", 0) == 120000);
    }

    @Test
    public void minorIsKickedAtTheDailyLimitAndAtTheClockLimit() throws Exception {
        // With the minors' limit cut to 120 s, one interval reaches it and gives exit2.
        AddictionUtil.addictionConfig.juvenileLimitGameTime = 120;
        start("minor-1", new AddictionRealNameInfo(true, 12));
        kicked("exit2");

        // The static dialog is cleared again so the second kick can show its own dialog.
        ReflectionHelpers.setStaticField(StatisticsUtil.class, "dialog", null);
        AddictionUtil.addictionConfig.juvenileLimitGameTime = 240;
        // A cut-off already in the past gives exit4 for a 17-year-old, even though 240 s of minor
        // time remain.
        AddictionUtil.addictionConfig.juvenileLimitDatetime = System.currentTimeMillis() - 1000;
        start("minor-2", new AddictionRealNameInfo(true, 17));
        kicked("exit4");
        assertEquals(List.of("exit2", "exit4"), calls);
    }

    @Test
    public void touristTipContinuesTheGameAndAnAdultIsNeverLimited() throws Exception {
        start("tourist-2", new AddictionRealNameInfo(false, -1));
        // Raised to 240 s so that the 120 s mark passes only the 60 s alert: a tip rather than a
        // kick.
        AddictionUtil.addictionConfig.touristLimitGameTime = 240;
        AddictionUtil.addictionConfig.textBeforeKickTouristForGameTime = "<b>游客时长即将用完</b>";
        DemoHost.advance(120);
        await(() -> ShadowDialog.getLatestDialog() instanceof RatingWarnDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        TextView content = tip.findViewById(RatingResUtil.getId(act, "rating_warn_dialog_view_content"));
        // The configured text is shown with its HTML tags removed.
        assertEquals("游客时长即将用完", content.getText().toString());
        // On the tip, the cancel button continues the game rather than exiting.
        tip.findViewById(RatingResUtil.getId(act, "rating_warn_dialog_view_cancel")).performClick();
        assertEquals(List.of("continue"), calls);

        int dialogs = ShadowDialog.getShownDialogs().size();
        // An 18-year-old is type 5 (see ageClasses). Even with the clock cut-off at 0, which is in
        // the past, the next interval brings no new dialog and no callback. The second
        // "curDayDuration=" log marks that this interval was processed.
        AddictionUtil.getInstatnce().updateRealNameInfo(new AddictionRealNameInfo(true, 18));
        AddictionUtil.addictionConfig.juvenileLimitDatetime = 0;
        DemoHost.advance(120);
        await(() -> count("curDayDuration=") == 2);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of("continue"), calls);
    }

    @Test
    public void restartReportsThePlayedPartOfTheSavedInterval() throws Exception {
        start("tourist-3", new AddictionRealNameInfo(false, -1));
        // Stopping 30 s into the interval saves 90000 ms left of the 120 s one, so the restart
        // reports 120 − 90 = 30 s as intervalTs.
        DemoHost.advance(30);
        AddictionUtil.getInstatnce().stopStaticscicsTask(act);
        await(() -> act.getSharedPreferences("GameDurationStatistics", Context.MODE_PRIVATE).getLong("costTime", 0) == 90000);
        AddictionUtil.getInstatnce().startStaticscicsTask(act);
        await(() -> stub.reports.size() == 1);
        assertEquals(30, stub.reports.get(0).optInt("intervalTs"));
    }

    @Test
    public void aReportReachesTheBackupServerWhenThePrimaryIsDown() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            // The socket is closed on leaving the try, so HOST names a local port with nothing
            // listening.
            Config.HOST = "http://127.0.0.1:" + closed.getLocalPort();
        }
        LYHttpUtils.changeServerUrl = false;
        // With the primary unreachable, reportTime still returns a result and the report lands on
        // HOST_B, the running stub server.
        assertNotNull(LYReport.reportTime(act, "tourist-4", act.getPackageName(), 5, 30));
        assertEquals(30, stub.reports.get(0).getInt("intervalTs"));
    }

    @Test
    public void stopEndsTheThreadsOfTheTimerAndOfTheSave() throws Exception {
        // Threads alive before the test are excluded, so only countdownTime and saveCountTime
        // threads made by this test must end.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        start("tourist-5", new AddictionRealNameInfo(false, -1));
        AddictionUtil.getInstatnce().stopStaticscicsTask(act);
        // a stop right after a start, before the timer is made
        AddictionUtil.getInstatnce().startStaticscicsTask(act);
        AddictionUtil.getInstatnce().stopStaticscicsTask(act);
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> !before.contains(t)
                && (t.getName().equals("countdownTime") || t.getName().equals("saveCountTime"))));
    }

    @Test
    public void ageClasses() {
        // Pairs of age and expected type: unverified (-1) is 0, 0–7 is 1, 8–15 is 2, 16–17 is 3
        // and 18 or more is 5; a negative age also sets the verified flag false.
        int[][] ageToType = {{-1, 0}, {0, 1}, {7, 1}, {8, 2}, {15, 2}, {16, 3}, {17, 3}, {18, 5}, {60, 5}};
        for (int[] pair : ageToType) {
            assertEquals("age " + pair[0], pair[1], new AddictionRealNameInfo(pair[0] >= 0, pair[0]).getRealNameAgeType());
        }
    }
}
