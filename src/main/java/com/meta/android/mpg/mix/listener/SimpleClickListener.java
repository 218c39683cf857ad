package com.meta.android.mpg.mix.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second tap within half a second of the last one it handled.
 */
public abstract class SimpleClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private long lastClick;
    private boolean clicked;

    public abstract void onSingleClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (clicked && now - lastClick < INTERVAL) {
            return;
        }
        clicked = true;
        lastClick = now;
        onSingleClick(view);
    }
}
