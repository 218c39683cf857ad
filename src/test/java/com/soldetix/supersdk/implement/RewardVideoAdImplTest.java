/*
 * Checks RewardVideoAdImpl through AdActivity. showAd and showPopupAd start an AdActivity intent
 * on the application, and each test builds that activity with Robolectric and clicks through it.
 * The root layout's first child is clicked as the ad and its second child ends it. Listener
 * callbacks are recorded as strings in events, so the order of show, click, reward, failed and
 * closed is compared as one list. LYSDK is given the application before each test.
 */
package com.soldetix.supersdk.implement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.ly.sdk.LYSDK;
import com.ly.sdk.ad.IAdListener;
import com.ly.sdk.ad.IRewardVideoAdListener;
import com.meta.android.mpg.cm.AdActivity;
import com.soldetix.supersdk.ParamsTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdImplTest {
    /**
     * Callbacks in arrival order; JUnit makes a new test object per test, so each test starts with
     * an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set before every test so the ad calls run against this run's application.
        LYSDK.getInstance().setApplication(app);
    }

    private final IRewardVideoAdListener video = new IRewardVideoAdListener() {
        public void onShow() { events.add("show"); }
        public void onClicked() { events.add("click"); }
        public void onReward(String itemName, int itemNum) { events.add("reward " + itemName + " " + itemNum); }
        public void onFailed(int code, String msg) { events.add("failed"); }
    };

    /** The ad screen the stand-in opened. */
    private ActivityController<AdActivity> adScreen() {
        // Takes the intent the ad call started on the application and asserts that it targets
        // AdActivity before building the screen from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AdActivity.class, intent).setup();
    }

    private ViewGroup root(ActivityController<AdActivity> c) {
        // The content view holds one root layout; its first child is the ad area and its second
        // the control that ends the ad.
        return (ViewGroup) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void rewardVideoShowsIsClickedAndRewards() {
        RewardVideoAdImpl.getInstance().showAd("gem", 5, video);
        ActivityController<AdActivity> c = adScreen();
        root(c).getChildAt(0).performClick();
        // Idling the main looper for the full VIDEO_MS plays the video out, so the close that
        // follows leads to the reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdActivity.VIDEO_MS));
        root(c).getChildAt(1).performClick();
        // The activity is taken through pause, stop and destroy before events is compared.
        c.pause().stop().destroy();
        assertEquals(List.of("show", "click", "reward gem 5"), events);
    }

    @Test
    public void videoWithBadPositionFailsAndSkipGivesNoReward() {
        String pos = ParamsTools.REWARD_VIDEO_POS_ID;
        // A position id that is not all digits makes showAd report onFailed. The finally restores
        // the shared static so the next call and later tests see the real id.
        ParamsTools.REWARD_VIDEO_POS_ID = "12a";
        try {
            RewardVideoAdImpl.getInstance().showAd("gem", 5, video);
        } finally {
            ParamsTools.REWARD_VIDEO_POS_ID = pos;
        }
        assertEquals(List.of("failed"), events);

        RewardVideoAdImpl.getInstance().showAd("gem", 5, video);
        ActivityController<AdActivity> c = adScreen();
        root(c).getChildAt(1).performClick();
        c.pause().stop().destroy();
        // Closing before VIDEO_MS and then idling past it checks that a skipped video earns no
        // late reward: only show follows failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdActivity.VIDEO_MS));
        assertEquals(List.of("failed", "show"), events);
    }

    @Test
    public void popupAdReportsShowClickAndClose() {
        RewardVideoAdImpl.getInstance().showPopupAd(new IAdListener() {
            public void onShow() { events.add("show"); }
            public void onFailed(int code, String msg) { events.add("failed"); }
            public void onClicked() { events.add("click"); }
            public void onClosed() { events.add("closed"); }
        });
        ActivityController<AdActivity> c = adScreen();
        root(c).getChildAt(0).performClick();
        root(c).getChildAt(1).performClick();
        c.pause().stop().destroy();
        assertEquals(List.of("show", "click", "closed"), events);
    }
}
