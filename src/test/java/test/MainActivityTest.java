/*
 * Each test runs against a new StubServer that is started and wired into the SDK clients before
 * it, and stopped after it. Most tests open the demo through DemoHost.startAgreed, so the consent
 * dialog is already out of the way. They then press controls by id name and check what came out:
 * the activity's log view, toasts, shown dialogs, started intents and messages logged under a tag.
 * Controls are found by their id names as they stand.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ly.sdk.LYSDK;
import com.ly.sdk.MPPayParams;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.plugin.MPPay;
import com.ly.sdk.protocol.LYProtocolActivity;
import com.ly.sdk.protocol.LYProtocolDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

/** The demo's jobs, from test.MainActivity as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Holds the running test's server; its url is given to the clients, and the MP pay test reads
     * its orders list.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        // Runs before any test starts the activity, so the SDK clients already point at this
        // server.
        DemoHost.pointClientsAt(server);
    }

    @After
    public void stopServer() {
        // Being an @After method, it runs even when the test fails, so the server is always
        // stopped.
        server.stop();
    }

    /**
     * Matches on a substring, not on equality, so a longer message that contains text also counts.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void firstStartAsksConsentThenInitsAndSecondStartSkipsIt() {
        // This first start comes before any agreement, so the consent button shows and init has
        // not yet logged success.
        MainActivity activity = DemoHost.start();
        assertFalse(DemoHost.log(activity).contains("初始化成功"));
        assertTrue(DemoHost.find(activity, "ly_protocol_ok").isShown());
        DemoHost.press(activity, "ly_protocol_ok");
        // Agreeing stores the consent and runs init; the same press gives both results.
        assertTrue(LYProtocolDialog.getIsProtocol(activity));
        assertTrue(DemoHost.log(activity).contains("初始化成功"));
        // The field is read by reflection from the activity, not through a getter.
        assertEquals("233", ReflectionHelpers.getField(activity, "channel_id"));
        assertTrue(LYUser.getInstance().isSupport("login"));

        // The dialog count is taken before the second start; an equal count after it shows that
        // the second start opened no new dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        MainActivity second = DemoHost.start();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(DemoHost.log(second).contains("初始化成功"));
    }

    @Test
    public void initParamsAnswerFromTheSdkConfig() {
        MainActivity activity = DemoHost.startAgreed();
        DemoHost.press(activity, "bottom");
        assertEquals("server opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userCallsReachTheChannelUserPlugin() {
        MainActivity activity = DemoHost.startAgreed();
        DemoHost.press(activity, "buttonPanel");
        // Login logs its start and shows the phone field.
        assertTrue(DemoHost.log(activity).contains("login exe"));
        assertTrue(DemoHost.find(activity, "et_phone").isShown());
        DemoHost.press(activity, "center_vertical");
        assertTrue(DemoHost.log(activity).contains("注销账号成功"));
        // After the logout control, the SDK keeps no user token.
        assertNull(LYSDK.getInstance().getUToken());
        int dialogs = ShadowDialog.getShownDialogs().size();
        DemoHost.press(activity, "chronometer");
        // This control is checked only by the number of dialogs, which must grow by one.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void exitAsksTheGameDialogThenExitsTheSdk() {
        MainActivity activity = DemoHost.startAgreed();
        DemoHost.press(activity, "blocking");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("主公，现在还早，要不要再玩一会？", shadowOf(dialog).getMessage());
        // The neutral button leads to System.exit; stopsAtExit catches it there and returns true,
        // so the log and finishing checks below run after the exit was stopped.
        assertTrue(DemoHost.stopsAtExit(() -> dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()));
        assertTrue(DemoHost.log(activity).contains("退出成功"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitWithChannelQuitDialogExitsTheSdkAtOnce() {
        // Meta-data with quitdialog set to true is put on the app's package before start, so the
        // SDK takes the channel-has-quit-dialog path.
        Bundle meta = new Bundle();
        meta.putBoolean("quitdialog", true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.peldevik.sdk").applicationInfo.metaData = meta;
        MainActivity activity = DemoHost.startAgreed();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // On this path the press itself reaches System.exit, so it is wrapped whole; the unchanged
        // dialog count shows that the game's dialog was skipped.
        assertTrue(DemoHost.stopsAtExit(() -> DemoHost.press(activity, "blocking")));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(DemoHost.log(activity).contains("渠道有退出框"));
        assertTrue(DemoHost.log(activity).contains("退出成功"));
    }

    @Test
    public void payTakesThePriceInFenToThePayPlugin() {
        MainActivity activity = DemoHost.startAgreed();
        ((EditText) activity.findViewById(com.xxqz2.net.meta.R.id.tv_loading)).setText("600");
        DemoHost.press(activity, "checkbox");
        assertTrue(DemoHost.log(activity).contains("onPay() price:600分"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("[支付接口]"));
    }

    @Test
    public void roleDataOfEachBoxReachesTheUserFacade() {
        MainActivity activity = DemoHost.startAgreed();
        String[] boxes = {"decor_content_parent", "custom", "customPanel", "default_activity_button"};
        // Each type pairs with the box at the same index, so pressing "custom" and then submitting
        // must log type 3.
        int[] types = {1, 3, 2, 4};
        for (int i = 0; i < boxes.length; i++) {
            DemoHost.press(activity, boxes[i]);
            DemoHost.press(activity, "collapseActionView");
            // The box name is the failure message, so a failing run names the box that did not get
            // through.
            assertTrue(boxes[i], logged("UDAgent", "submitUserInfo type:" + types[i]));
        }
        // These checks run once after all four boxes, against every message logged under the tag
        // during the loop.
        assertTrue(logged("StatisticsTools", "onGameCreateRole will"));
        assertTrue(logged("StatisticsTools", "onGameUpgradeRole 10"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("[提交扩展数据]"));
    }

    @Test
    public void marketControlOpensThisAppsMarketPage() {
        MainActivity activity = DemoHost.startAgreed();
        DemoHost.press(activity, "contentPanel");
        // getNextStartedActivity takes the intent off the queue, so each intent is read only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.peldevik.sdk", intent.getDataString());
    }

    @Test
    public void protocolControlShowsTheViewOnlyDialogAndItsLinks() {
        MainActivity activity = DemoHost.startAgreed();
        DemoHost.press(activity, "checked");
        assertTrue(DemoHost.find(activity, "ly_close").isShown());
        // In this view-only dialog the agree button is not shown anywhere, so find falls through
        // to the activity and gives null.
        assertNull(DemoHost.find(activity, "ly_protocol_ok"));
        String[][] links = {{"ly_reg_txt", "https://protocol.example/user.html"},
                {"ly_private_agreement_protocal", "https://protocol.example/privacy.html"},
                {"ly_child_rule", "https://protocol.example/child.html"}};
        for (String[] link : links) {
            DemoHost.press(activity, link[0]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(LYProtocolActivity.class.getName(), intent.getComponent().getClassName());
            // Each link's url must carry channelId=233 and the package name as a query, and the
            // title extra must equal the link's own text.
            assertEquals(link[1] + "?channelId=233&packageName=com.peldevik.sdk", intent.getStringExtra(LYProtocolActivity.EXTRA_URL));
            assertEquals(((android.widget.TextView) DemoHost.find(activity, link[0])).getText().toString(),
                    intent.getStringExtra(LYProtocolActivity.EXTRA_TITLE));
        }
        DemoHost.press(activity, "ly_close");
        // After closing, no shown dialog holds ly_close and the activity has none, so find gives
        // null.
        assertNull(DemoHost.find(activity, "ly_close"));
    }

    @Test
    public void mpPayPreOrdersAtTheServerThenPaysWithItsOrderId() {
        MainActivity activity = DemoHost.startAgreed();
        MPPayParams params = new MPPayParams();
        params.setMoney(600);
        params.setPropId("p1");
        params.setPropName("元宝");
        // The pre-order goes out over HTTP off the main thread, so await keeps idling the main
        // looper until the pay toast shows, for at most 10 s.
        MPPay.getInstance().mpPay(params, server.url() + "/");
        assertTrue(DemoHost.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("[支付接口]")));
        // The server keeps the order it made, so the money sent and the order id it issued can be
        // checked on its side.
        assertEquals("600", server.orders.get(0).get("money"));
        assertNotNull(server.orders.get(0).get("orderId"));

        // The same params are reused with money 0. This call must fail with the exact toast shown
        // below and leave the server with one order only.
        params.setMoney(0);
        MPPay.getInstance().mpPay(params, server.url() + "/");
        assertTrue(DemoHost.await(() -> DemoHost.log(activity).contains("支付失败")));
        assertEquals("支付失败mp get order failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.orders.size());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        DemoHost.startAgreed();
        for (String call : new String[]{"onCreate", "onStart", "onResume"}) {
            // The call name is the failure message, so a failing run names the lifecycle call that
            // was not logged.
            assertTrue(call, logged("LYSDK", call));
        }
    }

    @Test
    public void resultCodesReachTheListenerOnTheUiThread() throws Exception {
        MainActivity activity = DemoHost.startAgreed();
        // The calls are made on a thread other than the main one. After join, idle runs what they
        // posted to the main looper, and the log must end with their four lines in call order.
        Thread t = new Thread(() -> {
            LYSDK.getInstance().onResult(10, "");
            LYSDK.getInstance().onResult(33, "");
            LYSDK.getInstance().onExit(37);
            LYSDK.getInstance().onRealNameResult(null);
        });
        t.start();
        t.join();
        DemoHost.idle();
        assertTrue(DemoHost.log(activity).endsWith("支付成功\n支付取消\n退出失败\n年龄类型：未实名\n"));
    }

    @Test
    public void pluginFactoryGivesTheConfiguredPluginOrNull() {
        DemoHost.startAgreed();
        // Type 1 must give the MetaUser plugin, while types 2 and 11 give null.
        assertTrue(PluginFactory.getInstance().initPlugin(1) instanceof com.meta.android.mpg.mix.MetaUser);
        assertNull(PluginFactory.getInstance().initPlugin(2));
        assertNull(PluginFactory.getInstance().initPlugin(11));
    }
}
