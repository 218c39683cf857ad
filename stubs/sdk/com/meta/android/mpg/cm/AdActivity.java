// Stand-in for the meta ad SDK's ad screen (an outside ad service that can't be had).
// A video runs VIDEO_MS, then rewards; closing it earlier is a skip. Tapping the ad is a click.
package com.meta.android.mpg.cm;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meta.android.mpg.cm.api.IAdCallback;

public class AdActivity extends Activity {
    static final String EXTRA_POS = "posId";
    static final String EXTRA_VIDEO = "video";
    public static final long VIDEO_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAdCallback callback;
    private boolean video;
    private boolean rewarded;
    private Button close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = MetaAdApi.get().current;
        video = getIntent().getBooleanExtra(EXTRA_VIDEO, false);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        TextView ad = new TextView(this);
        ad.setText("AD " + getIntent().getIntExtra(EXTRA_POS, 0));
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.YELLOW);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAdClick();
                }
            }
        });
        root.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        close = new Button(this);
        close.setText(video ? "Skip" : "Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
        if (callback == null) {
            finish();
            return;
        }
        callback.onAdShow();
        if (video) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewarded = true;
                    close.setText("Close");
                    if (callback != null) {
                        ((IAdCallback.IVideoIAdCallback) callback).onAdReward();
                    }
                }
            }, VIDEO_MS);
        }
    }

    private void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        IAdCallback cb = callback;
        callback = null;
        if (MetaAdApi.get().current == cb) {
            MetaAdApi.get().current = null;
        }
        if (cb instanceof IAdCallback.IVideoIAdCallback) {
            IAdCallback.IVideoIAdCallback v = (IAdCallback.IVideoIAdCallback) cb;
            if (!rewarded) {
                v.onAdClickSkip();
            }
            v.onAdClose(rewarded);
        } else if (cb != null) {
            cb.onAdClose();
        }
    }
}
