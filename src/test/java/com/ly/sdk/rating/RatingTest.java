/*
 * Exercises the rating system against a StubServer. It covers the play-time countdown that login,
 * pause, resume and stop drive, and the time-limit warnings handleTimeLimmitEevent opens for
 * tourists and minors. It also covers the pay tip dialogs and the real-name web pages, with their
 * JsAndroid bridge and link rules. Much of this state is static (LYRatingSystemConfig fields,
 * LYReport.REPORT_URL, the user plugin inside LYUser), so setUp resets it before each test and
 * tearDown logs out. A proxy user plugin answers supportGameLimmitType to pick the real-name path
 * the dialogs take, and records every call it gets.
 */
package com.ly.sdk.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ly.sdk.IUser;
import com.ly.sdk.LYSDK;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.rating.realname.PayTipDialog;
import com.ly.sdk.rating.realname.PayTipRealNameDialog;
import com.ly.sdk.rating.realname.RealNameActivity;
import com.ly.sdk.rating.realname.RealNameWebView;
import com.ly.sdk.rating.realname.ResUtil;
import com.ly.sdk.rating.realname.WarnDialog;
import com.ly.sdk.rating.realname.WebJsInterface;
import com.ly.sdk.rating.realname.WebTypeEnum;
import com.ly.sdk.rating.timer.DurationStatistics;
import com.ly.sdk.rating.timer.LYReport;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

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
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;
import test.DemoHost;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    private StubServer server;
    private Activity act;
    /**
     * Method names the proxy plugin received, in call order; a fresh list comes with each new test
     * instance.
     */
    private final List<String> userCalls = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.start();
        // Pointed at the stub server before init, so any report the countdown sends goes there.
        LYReport.REPORT_URL = server.url() + "/server/sdk/online";
        act = Robolectric.buildActivity(Activity.class).setup().get();
        LYSDK.getInstance().init(act, null);
        // Static config survives between tests. Clearing realNameInfo, and the private
        // touristTipShown flag through reflection, lets each test start without user info and see
        // the tourist alert once.
        LYRatingSystemConfig.realNameInfo = null;
        ReflectionHelpers.setStaticField(LYRatingSystemConfig.class, "touristTipShown", false);
        userPlugin(0);
    }

    @After
    public void tearDown() {
        // Logging out after each test ends the session. Its cost-time save can land late, which
        // the first test allows for when it reads the saved value.
        LYSDK.getInstance().onLogout();
        server.stop();
    }

    /** A channel user plugin whose supportGameLimmitType() is type; it records the calls it gets. */
    private void userPlugin(int type) {
        IUser user = (IUser) Proxy.newProxyInstance(IUser.class.getClassLoader(), new Class<?>[]{IUser.class},
                (p, m, args) -> {
                    // Every call is recorded. supportGameLimmitType answers type, methods
                    // returning boolean answer false, and all others answer null.
                    userCalls.add(m.getName());
                    return m.getName().equals("supportGameLimmitType") ? type
                            : m.getReturnType() == boolean.class ? false : null;
                });
        // LYUser keeps the plugin in a private field, so the proxy is swapped in by reflection;
        // calling this again mid-test replaces it.
        ReflectionHelpers.setField(LYUser.getInstance(), "userPlugin", user);
    }

    /** The log lines starting with prefix, once there are count of them (waits up to 10 s). */
    private static List<String> logs(String prefix, int count) throws InterruptedException {
        // Polls up to 100 times, sleeping 100 ms and calling DemoHost.advance(0) between checks.
        // On timeout it still returns whatever matched, so callers assert the count themselves.
        for (int i = 0; i < 100 && logs(prefix).size() < count; i++) {
            Thread.sleep(100);
            DemoHost.advance(0);
        }
        return logs(prefix);
    }

    private static List<String> logs(String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only the message is matched, by prefix; the tag is ignored.
            if (item.msg.startsWith(prefix)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    private long savedCostTime() {
        // Answers -1 when no costTime has been saved.
        return act.getSharedPreferences("LY_GameDurationStatistics", Context.MODE_PRIVATE).getLong("costTime", -1);
    }

    @Test
    public void loginStartsTheCountdownWhichReportsAtTheEndResumesAfterPauseAndStartsAgain() throws Exception {
        // Cleared so no costTime saved by an earlier test is in the preferences when login starts
        // the countdown.
        act.getSharedPreferences("LY_GameDurationStatistics", Context.MODE_PRIVATE).edit().clear().commit();
        LYSDK.getInstance().onLoginResult(4, new UToken(42, "sdk42", "user42", "token"));
        logs("costTime: 120000", 1);
        // Thirty advanced seconds off 120000 leave 120000 − 30 × 1000 = 90000, which pausing
        // saves.
        DemoHost.advance(30);
        LYSDK.getInstance().onPause();
        logs("save costtime = 90000", 1);
        assertEquals(90000, savedCostTime());

        LYSDK.getInstance().onResume();
        logs("costTime: 90000", 2);
        // Resumed at 90000, the countdown has not fired after 89 s. One more second reaches 90 s
        // and the report goes out.
        DemoHost.advance(89);
        assertEquals(0, logs("reportTime Json").size());
        DemoHost.advance(1);
        List<String> reports = logs("reportTime Json", 1);
        assertEquals(1, reports.size());
        // The report's JSON is checked from its log line: the account id from the UToken,
        // intervalTs 120 and the os field.
        assertTrue(reports.get(0), reports.get(0).contains("\"accountId\":\"42\""));
        assertTrue(reports.get(0), reports.get(0).contains("\"intervalTs\":120"));
        assertTrue(reports.get(0), reports.get(0).contains("\"os\":\"android"));
        // the empty SE key gives no body, so the report fails and nothing is checked
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // After the report the countdown restarts at the full 120 s, so another 120 s brings the
        // second report.
        DemoHost.advance(120);
        assertEquals(2, logs("reportTime Json", 2).size());
        // Stopping right after the second report saves the freshly restarted 120000.
        LYSDK.getInstance().onStop();
        // a late save of the previous test's logout may log the same line, so wait for the value itself
        for (int i = 0; i < 100 && savedCostTime() != 120000; i++) {
            Thread.sleep(100);
        }
        assertEquals(120000, savedCostTime());
    }

    @Test
    public void pausesAndResumesLeaveNoTimerThreadRunning() throws Exception {
        LYSDK.getInstance().onLoginResult(4, new UToken(42, "sdk42", "user42", "token"));
        for (int i = 0; i < 3; i++) {
            LYSDK.getInstance().onPause();
            LYSDK.getInstance().onResume();
        }
        LYSDK.getInstance().onPause();
        assertTrue(DemoHost.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("countdownTime") || t.getName().equals("saveCountTime"))));
    }

    private Dialog limit(LRealNameInfo info, long curDay, long total, long now) throws InterruptedException {
        // Sets the static user info that the check reads.
        LYRatingSystemConfig.realNameInfo = info;
        int shown = ShadowDialog.getShownDialogs().size();
        // The check runs on its own thread and is joined, then the main looper is idled so any
        // dialog it posts there gets shown. Only a newly shown dialog is returned; otherwise the
        // result is null.
        Thread report = new Thread(() -> LYRatingSystemConfig.handleTimeLimmitEevent(curDay, total, now));
        report.start();
        report.join();
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        return dialogs.size() > shown ? dialogs.get(dialogs.size() - 1) : null;
    }

    private String text(Dialog dialog, String idName) {
        // Views are looked up by resource name through ResUtil.
        return ((TextView) dialog.findViewById(ResUtil.getId(act, idName))).getText().toString();
    }

    private String string(String name) {
        return act.getString(ResUtil.getStringId(act, name));
    }

    @Test
    public void limitsShowTheirWarnDialogByUserType() throws Exception {
        LRealNameInfo tourist = new LRealNameInfo(false, -1);
        LRealNameInfo minor = new LRealNameInfo(true, 12);
        // Sets the minors' clock limit and keeps it locally for the now values below. With
        // resetTouristGameTime at 0, the tourist checks read the total rather than the day's time.
        long limitClock = LYRatingSystemConfig.juvenileLimitDatetime = 1000000L;
        LYRatingSystemConfig.resetTouristGameTime = 0;

        // A tourist whose total reaches touristLimitGameTime gets the exit warning, with a logout
        // button under plugin type 0.
        Dialog kick = limit(tourist, 0, LYRatingSystemConfig.touristLimitGameTime, 1);
        assertTrue(kick instanceof WarnDialog);
        assertEquals(string("ly_warn_exit_game_channel"), text(kick, "ly_warn_dialog_view_content"));
        assertEquals(string("ly_warn_btn_text_logoutgame"), text(kick, "ly_warn_dialog_view_cancel"));

        long alert = LYRatingSystemConfig.touristAlertGameTime;
        Dialog tip = limit(tourist, 0, alert, 1);
        assertEquals(string("ly_warn_exittip_game_channel"), text(tip, "ly_warn_dialog_view_content"));
        assertEquals(string("ly_contiue_game"), text(tip, "ly_warn_dialog_view_cancel"));
        // The first alert set touristTipShown, so alert + 1 brings no second dialog.
        assertNull("the alert shows once", limit(tourist, 0, alert + 1, 1));

        // A minor's day time equal to juvenileLimitGameTime triggers the daily warning. A now one
        // past juvenileLimitDatetime triggers the clock warning, which hides its OK button.
        Dialog daily = limit(minor, LYRatingSystemConfig.juvenileLimitGameTime, 0, 1);
        assertEquals(string("ly_warn_content_nonage"), text(daily, "ly_warn_dialog_view_content"));
        Dialog clock = limit(minor, 1, 1, limitClock + 1);
        assertEquals(string("ly_warn_content_nonage_timelimit"), text(clock, "ly_warn_dialog_view_content"));
        assertEquals(View.GONE, clock.findViewById(ResUtil.getId(act, "ly_warn_dialog_view_ok")).getVisibility());

        // Age 30 gets no dialog even with every value past its limit.
        assertNull(limit(new LRealNameInfo(true, 30), 99999, 99999, limitClock + 1));
        assertNull("no real-name info, no limit", limit(null, 99999, 99999, limitClock + 1));
    }

    @Test
    public void eachLimitBranchStopsJustBelowItsLimit() throws Exception {
        LRealNameInfo tourist = new LRealNameInfo(false, -1);
        LRealNameInfo minor = new LRealNameInfo(true, 17);
        LYRatingSystemConfig.juvenileLimitDatetime = 1000000L;
        long limit = LYRatingSystemConfig.touristLimitGameTime;
        // With daily reset on, limit − 400 in the day stays quiet even though the total is ten
        // times the limit, while a day's time at the limit kicks.
        LYRatingSystemConfig.resetTouristGameTime = 1;
        // daily reset: the day's time counts, not the total
        assertNull(limit(tourist, limit - 400, limit * 10, 1));
        assertEquals(string("ly_warn_exit_game_channel"), text(limit(tourist, limit, 0, 1), "ly_warn_dialog_view_content"));
        LYRatingSystemConfig.resetTouristGameTime = 0;
        // A minor one below the daily limit, with now equal to juvenileLimitDatetime rather than
        // past it, gets no dialog.
        assertNull(limit(minor, LYRatingSystemConfig.juvenileLimitGameTime - 1, 0, 1000000L));
        // the tourist kick offers real-name when the channel supports it
        userPlugin(1);
        Dialog kick = limit(tourist, 0, limit, 1);
        assertEquals(string("ly_warn_exit_game_realname_page"), text(kick, "ly_warn_dialog_view_content"));
        kick.findViewById(ResUtil.getId(act, "ly_warn_dialog_view_ok")).performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void warnDialogButtonsCallBackAndEnforceHidesCancel() {
        List<WarnDialog.ActivateStatus> calls = new ArrayList<>();
        // enforce true hides the cancel button and shows the default content. OK reports SUCCESS
        // and dismisses the dialog.
        WarnDialog enforced = new WarnDialog(act, true, (status, content) -> calls.add(status));
        enforced.show();
        assertEquals(View.GONE, enforced.findViewById(ResUtil.getId(act, "ly_warn_dialog_view_cancel")).getVisibility());
        assertEquals(string("ly_warn_content"), text(enforced, "ly_warn_dialog_view_content"));
        enforced.findViewById(ResUtil.getId(act, "ly_warn_dialog_view_ok")).performClick();
        assertFalse(enforced.isShowing());

        // The tourist-tip constructor keeps cancel, which reports CANCEL. The list checks both
        // statuses in order.
        WarnDialog tip = new WarnDialog(act, WarnDialog.EXIT_GAME_TOURIST_TIME_TIP, (status, content) -> calls.add(status));
        tip.show();
        tip.findViewById(ResUtil.getId(act, "ly_warn_dialog_view_cancel")).performClick();
        assertEquals(List.of(WarnDialog.ActivateStatus.SUCCESS, WarnDialog.ActivateStatus.CANCEL), calls);
    }

    @Test
    public void payTipsContinueAndOpenRealNameByChannelSupport() {
        int[] continued = {0};
        // The message is given as HTML and the view shows it without the tags. The continue button
        // runs the callback once and dismisses the dialog.
        PayTipDialog tip = new PayTipDialog(act, "<b>未成年人单笔充值上限50元</b>", () -> continued[0]++);
        tip.show();
        assertEquals("未成年人单笔充值上限50元", text(tip, "ly_pay_dialog_tv"));
        tip.findViewById(ResUtil.getId(act, "ly_logingame_bt")).performClick();
        assertEquals(1, continued[0]);
        assertFalse(tip.isShowing());

        // With plugin type 1, the real-name button starts RealNameActivity with type 10 in its
        // intent and closes the dialog.
        userPlugin(1);
        PayTipRealNameDialog realName = new PayTipRealNameDialog(act, "请先实名", () -> continued[0]++);
        realName.show();
        realName.findViewById(ResUtil.getId(act, "ly_logingame_to_realname")).performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(10, started.getIntExtra("type", 0));
        assertFalse(realName.isShowing());

        // With type 2, the same button calls the plugin's realNameRegister instead and starts no
        // activity. Continue still runs the callback, bringing the count to 2.
        userPlugin(2);
        realName = new PayTipRealNameDialog(act, "请先实名", () -> continued[0]++);
        realName.show();
        realName.findViewById(ResUtil.getId(act, "ly_logingame_to_realname")).performClick();
        assertTrue(userCalls.contains("realNameRegister"));
        assertNull(shadowOf(act).getNextStartedActivity());
        realName.findViewById(ResUtil.getId(act, "ly_logingame_bt")).performClick();
        assertEquals(2, continued[0]);
    }

    /**
     * Calls the bridge's environment request, then idles the main looper so the reply script
     * posted there is evaluated; returns that script.
     */
    private static String setup(WebView web) {
        ((WebJsInterface) shadowOf(web).getJavascriptInterface("JsAndroid")).callRealNameEnvironment();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void realNamePagesHandTheEnvironmentAndCloseOnTheirBridgeCalls() {
        // Logging in user 7 supplies the userId that the page's setup script carries.
        LYSDK.getInstance().onLoginResult(4, new UToken(7, "sdk7", "user7", "token"));
        Intent intent = new Intent(act, RealNameActivity.class).putExtra("type", WebTypeEnum.REALNAME_VIEW_ID.getValue());
        RealNameActivity page = Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
        WebView web = page.findViewById(ResUtil.getId(page, "ly_bbs_webview"));
        // The REALNAME_VIEW_ID page loads the LY_REALNAME_URL SDK parameter.
        assertEquals(LYSDK.getInstance().getSDKParams().getString("LY_REALNAME_URL"), shadowOf(web).getLastLoadedUrl());
        String js = setup(web);
        // Only the script's ends are checked, so the deviceId between them can be any value.
        assertTrue(js, js.startsWith("javascript:setup({\"userId\":7,\"deviceId\":\"") && js.endsWith("\"channelId\":233})"));
        WebJsInterface bridge = (WebJsInterface) shadowOf(web).getJavascriptInterface("JsAndroid");
        // callRealNameBack with "0" leaves the page open; "1" finishes it.
        bridge.callRealNameBack("0");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        bridge.callRealNameBack("1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());

        // A second page closes on callExitWeb alone.
        RealNameActivity other = Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
        WebView otherWeb = other.findViewById(ResUtil.getId(other, "ly_bbs_webview"));
        ((WebJsInterface) shadowOf(otherWeb).getJavascriptInterface("JsAndroid")).callExitWeb();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());

        Dialog dialog = new Dialog(act);
        // A RealNameWebView hosted in a Dialog hands over the same setup script, and "1" dismisses
        // the dialog instead.
        RealNameWebView view = new RealNameWebView(dialog, "https://realname.example/h5/dialog.html", WebTypeEnum.REALNAME_VIEW_ID.getValue());
        dialog.setContentView(view);
        dialog.show();
        assertEquals(js, setup(view.webview));
        ((WebJsInterface) shadowOf(view.webview).getJavascriptInterface("JsAndroid")).callRealNameBack("1");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void realNamePagesKeepForeignLinksOutAndDialPhoneLinks() {
        Intent intent = new Intent(act, RealNameActivity.class).putExtra("type", WebTypeEnum.USER_CENTRY_VIEW_ID.getValue());
        RealNameActivity page = Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
        WebView web = page.findViewById(ResUtil.getId(page, "ly_bbs_webview"));
        String start = shadowOf(web).getLastLoadedUrl();
        // Both the page and the dialog view refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client claims a foreign https link, leaves the WebView on its start URL, and hands
        // the link to another activity as the intent's data.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://foreign.example/page.html"));
        assertEquals(start, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://foreign.example/page.html", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://realname.example/h5/next.html"));
        assertEquals("https://realname.example/h5/next.html", shadowOf(web).getLastLoadedUrl());

        RealNameWebView view = new RealNameWebView(new Dialog(act), "https://realname.example/h5/dialog.html",
                WebTypeEnum.USER_CENTRY_VIEW_ID.getValue());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.webview.getSettings().getMixedContentMode());
        WebViewClient dialogClient = shadowOf(view.webview).getWebViewClient();
        // In the dialog view, a tel: link goes out as an activity intent. A file: link is
        // swallowed: nothing loads and no activity starts.
        assertTrue(dialogClient.shouldOverrideUrlLoading(view.webview, "tel:10086"));
        assertEquals("tel:10086", shadowOf(act).getNextStartedActivity().getDataString());
        assertTrue(dialogClient.shouldOverrideUrlLoading(view.webview, "file:///sdcard/page.html"));
        assertEquals("https://realname.example/h5/dialog.html", shadowOf(view.webview).getLastLoadedUrl());
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
