/*
 * Loads WebFragment into the host activity and drives its JavaScript bridge, registered under
 * "MetaX", by calling exec with JSON requests as a page would. Each request names a method and may
 * carry a param array. Replies are JSON with a code, plus a data string for data calls. Side
 * effects show up as toasts, clipboard text, EventDispatcher events, evaluated JavaScript and
 * started activities. Last, the fragment's WebViewClient is checked for which URLs stay in the
 * view.
 */
package com.meta.android.mpg.mix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.assistant.CentreHost;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.event.EventDispatcher;
import com.meta.android.mpg.mix.realname.RealNameAuthDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import test.DemoHost;

/** An H5 page in WebFragment and its "MetaX" bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {
    private final CentreHost host = new CentreHost();

    @After
    public void stop() {
        host.server.stop();
    }

    /**
     * exec returns a JSON string; parsing it lets the test read the code and data fields.
     */
    private static JSONObject call(JsBridge bridge, String json) throws Exception {
        return new JSONObject(bridge.exec(json));
    }

    @Test
    public void bridgeAnswersThePage() throws Exception {
        host.login("13600000001");
        host.activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, WebFragment.newInstance("https://skin.app.example/", "皮肤")).commitNow();
        assertEquals("皮肤", host.text("tv_title"));
        WebView web = (WebView) host.find("wv_webview");
        assertEquals("https://skin.app.example/", shadowOf(web).getLastLoadedUrl());
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("MetaX");

        // Empty input answers 501 and an unknown method answers 502, so malformed and unsupported
        // calls are told apart by code.
        assertEquals(501, call(bridge, "").getInt("code"));
        assertEquals(502, call(bridge, "{\"method\":\"noSuchMethod\"}").getInt("code"));
        JSONObject base = new JSONObject(call(bridge, "{\"method\":\"getBaseParams\"}").getString("data"));
        assertEquals(host.activity.getPackageName(), base.getString("packageName"));
        JSONObject user = new JSONObject(call(bridge, "{\"method\":\"getUserInfo\"}").getString("data"));
        assertEquals(AccountManager.getInstance().getAccountInfo().nickname, user.getString("nickname"));
        bridge.exec("{\"method\":\"saveValue\",\"param\":[\"skin\",\"blue\"]}");
        // getCacheValue returns the stored value itself rather than a JSON reply, so it is
        // compared as plain text.
        assertEquals("blue", bridge.exec("{\"method\":\"getCacheValue\",\"param\":[\"skin\"]}"));

        bridge.exec("{\"method\":\"toast\",\"param\":[\"你好\"]}");
        bridge.exec("{\"method\":\"copyTextToClipboard\",\"param\":[\"CODE123\"]}");
        // Toast and clipboard work runs on the main looper, so it is idled before either is
        // checked.
        DemoHost.idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        List<Object> closed = new ArrayList<>();
        // Listens for event 1002, which closeFloatBallMenu is expected to post exactly once.
        EventDispatcher.getInstance().register(1002, closed::add);
        call(bridge, "{\"method\":\"closeFloatBallMenu\"}");
        DemoHost.idle();
        assertEquals(1, closed.size());

        JSONObject async = call(bridge, "{\"method\":\"getUserUUID\",\"asyncCallback\":\"onUuid\"}");
        // With asyncCallback the call answers 302 at once, and later evaluates
        // javascript:onUuid(...) carrying the account's uuid.
        assertEquals(302, async.getInt("code"));
        assertTrue(DemoHost.await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:onUuid(")));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(AccountManager.getInstance().getAccountInfo().uuid));

        call(bridge, "{\"method\":\"showRealNameAuthDialog\"}");
        DemoHost.idle();
        assertNotNull(host.activity.getFragmentManager().findFragmentByTag(RealNameAuthDialog.TAG));
        // Posting event 1001 with a RealNameResult makes the bridge call the page's
        // realNameAuthCallBack with no arguments.
        EventDispatcher.getInstance().post(1001, new RealNameResult(true, 1));
        DemoHost.idle();
        assertEquals("javascript:realNameAuthCallBack()", shadowOf(web).getLastEvaluatedJavascript());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A same-host URL stays in the view (false). Another host is taken out (true) and opened
        // through an activity intent carrying the URL. A file URL is also taken out of the view.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://skin.app.example/list.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://foreign.example/page.html"));
        assertEquals("https://foreign.example/page.html", shadowOf(host.activity).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "file:///sdcard/page.html"));
    }
}
