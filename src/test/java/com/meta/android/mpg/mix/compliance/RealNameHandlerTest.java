/*
 * Runs a real-name step inside a ComplianceChain on Robolectric and watches what the player sees.
 * Each test logs a phone number into CentreHost and may first store a verified identity in
 * MetaStub. It then runs a two-step chain whose final callback increments a counter. The counter
 * shows whether the chain got past the real-name step. The dialog, toasts and dialog text show
 * what the player was told. MetaStub's fixed clock decides which hour the minor rule sees, and the
 * host's server is stopped after every test.
 */
package com.meta.android.mpg.mix.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meta.android.mpg.assistant.CentreHost;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.realname.RealNameAuthDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;

import stub.server.MetaStub;
import test.DemoHost;

/** RealNameHandler as a step of a compliance chain, with the stand-in's real-name check. */
@RunWith(RobolectricTestRunner.class)
public class RealNameHandlerTest {
    /**
     * Card numbers that the tests expect MetaStub to treat as adult and as minor: ADULT passes
     * straight through, and CHILD gets the time-window flow.
     */
    private static final String ADULT = "110101199003071233";
    private static final String CHILD = "110101201506011232";
    private final CentreHost host = new CentreHost();
    /**
     * Counts how many times the chain's final callback ran since the last runChain; it stays 0
     * while the chain waits on a dialog.
     */
    private int finished;

    @After
    public void stop() {
        host.server.stop();
    }

    /** Runs a chain of the real-name step and a second step that only lets the player through. */
    private void runChain() {
        // Reset so each run is judged alone; the second step calls proceed at once, so the counter
        // reaches 1 only when RealNameHandler lets the chain through.
        finished = 0;
        new ComplianceChain().addHandler(new RealNameHandler()).addHandler(new ComplianceTaskHandler() {
            @Override
            public void handle(ComplianceChain chain, com.meta.android.mpg.mix.listener.ComplianceListener listener) {
                proceed(chain, listener);
            }
        }).start(() -> finished++);
        // Lets CentreHost flush pending work before the caller asserts, so a pass or a dialog is
        // already in place.
        CentreHost.flush();
    }

    private void verified(String cardNo) {
        MetaStub.RealName record = new MetaStub.RealName();
        record.realName = "王五";
        record.cardNo = cardNo;
        // Keyed by the logged-in account's uid, so this must be called after host.login.
        MetaStub.realNames.put(AccountManager.getInstance().getAccountInfo().uid, record);
    }

    private static void at(int day, int hour, int minute) {
        ZoneId zone = ZoneId.systemDefault();
        // Pins MetaStub's clock to a fixed local time in the system zone; only day, hour and
        // minute vary, so the minor rule sees a chosen day and time of day.
        MetaStub.clock = Clock.fixed(LocalDateTime.of(2026, 12, day, hour, minute).atZone(zone).toInstant(), zone);
    }

    @Test
    public void unverifiedPlayerVerifiesBeforeTheChainGoesOn() {
        host.login("13500000001");
        runChain();
        assertEquals(0, finished);
        // The chain stops here with the real-name dialog shown, waiting for input.
        assertNotNull(host.activity.getFragmentManager().findFragmentByTag(RealNameAuthDialog.TAG));
        host.type("et_real_name", "王五");
        // Differs from ADULT only in its last character; the submit is rejected with a format
        // toast and the dialog stays open.
        host.type("et_card_no", "110101199003071234");
        host.press("tv_submit");
        CentreHost.flush();
        assertEquals("身份证号码格式错误", ShadowToast.getTextOfLatestToast());
        host.type("et_card_no", ADULT);
        host.press("tv_submit");
        CentreHost.flush();
        assertEquals(1, finished);
        // After a valid submit the form fields are gone and the chain finished exactly once.
        assertNull(host.find("et_card_no"));
    }

    @Test
    public void minorsPlayOnlyInTheAllowedHour() {
        host.login("13500000002");
        verified(CHILD);
        at(14, 10, 0); // a Monday morning
        runChain();
        assertEquals(0, finished);
        assertTrue(host.text("tv_dialog_message").contains("20时至21时"));

        // Lets queued work from the first run finish before the clock is moved for the second run.
        DemoHost.idle();
        at(18, 20, 30); // a Friday, 20:30
        runChain();
        assertEquals(1, finished);
        assertEquals("您是未成年人，今日可游戏至21:00", ShadowToast.getTextOfLatestToast());
        // 31 minutes past 20:30 is 21:01, beyond the 21:00 end the toast announced, so the next
        // idle shows the time-used-up message.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        DemoHost.idle();
        assertTrue(host.text("tv_dialog_message").contains("游戏时间已用完"));
    }

    @Test
    public void adultsAndFailedChecksGoOn() {
        host.login("13500000003");
        verified(ADULT);
        runChain();
        assertEquals(1, finished);

        // With the account cleared the check cannot succeed, yet the chain still finishes:
        // runChain resets the counter to 0, and it reaches 1 again.
        AccountManager.getInstance().clearAccount();
        CentreHost.flush();
        runChain();
        assertEquals(1, finished);
    }
}
