// Stand-in for the meta ad SDK's callbacks (outside ad service that can't be had).
package com.meta.android.mpg.cm.api;

public interface IAdCallback {
    void onAdShow();

    void onAdShowFailed(int errorCode, String msg);

    void onAdClick();

    void onAdClose();

    interface IVideoIAdCallback extends IAdCallback {
        void onAdClose(Boolean adComplete);

        void onAdReward();

        void onAdClickSkip();
    }
}
