package com.meta.android.mpg.account.internal.feature.realname;

import com.meta.android.mpg.mix.util.HandlerUtil;
import com.meta.android.mpg.mix.util.ToastUtil;

/**
 * A minor within the allowed play time plays on: the tip says until when, and when the time left
 * is used up the limit notice stops the game.
 */
public class ChildPlayingManager {
    private static final ChildPlayingManager INSTANCE = new ChildPlayingManager();
    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            ChildLimitManager.getInstance().showLimit("您今日的游戏时间已用完，请注意休息", null);
        }
    };

    public static ChildPlayingManager getInstance() {
        return INSTANCE;
    }

    public void startPlaying(long secondsLeft, String tips) {
        ToastUtil.show(tips);
        HandlerUtil.getMainHandler().removeCallbacks(timeUp);
        HandlerUtil.getMainHandler().postDelayed(timeUp, secondsLeft * 1000);
    }
}
