/*
 * Shows rewarded-video ads and interstitial ads through MetaAdApi and passes the ad events on to
 * the caller's listener. Each show call parses a placement id from ParamsTools and logs it. It
 * then passes an anonymous callback that forwards show, click and failure events to the listener
 * when the listener is not null. The video callback also forwards reward; the popup callback also
 * forwards close.
 */
package com.soldetix.supersdk.implement;

import android.util.Log;

import com.soldetix.supersdk.ParamsTools;
import com.ly.sdk.ad.IAdListener;
import com.ly.sdk.ad.IRewardVideoAdListener;
import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;

public class RewardVideoAdImpl {

    private static RewardVideoAdImpl instance;
    private IRewardVideoAdListener mVideoAdListener;
    private final String TAG = "LYSDK_AD";

    private RewardVideoAdImpl() {

    }

    /**
     * The instance is created lazily on the first call, with no locking.
     */
    public static RewardVideoAdImpl getInstance() {
        if (null == instance) {
            instance = new RewardVideoAdImpl();
        }
        return instance;
    }

    public void showAd(final String itemName, final int itemNum, final IRewardVideoAdListener listener) {
        // The listener is also stored on the instance, but the callbacks below use the captured
        // listener parameter. So each show call reports to its own listener.
        mVideoAdListener = listener;
        // A value that is not an integer is printed and leaves posId at 0. For example, "1001"
        // gives 1001 and "abc" gives 0. The ad is still requested with that id.
        int posId = 0;

        try {
            posId = Integer.parseInt(ParamsTools.REWARD_VIDEO_POS_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("LYSDK", "posId:" + posId);

        MetaAdApi.get().showVideoAd(posId, new IAdCallback.IVideoIAdCallback() {
            // Video ad is shown
            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                if (listener != null) {
                    listener.onShow();
                }
            }

            // Both close overloads only log, so the video listener never receives a close event.
            @Override
            public void onAdClose(Boolean adComplete) {
                Log.d(TAG, "onAdClose");
            }

            @Override
            public void onAdClose() {
               Log.d(TAG,"onAdClose");
            }

            // Callback when ad component is clicked
            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");

                if (listener != null) {
                    listener.onClicked();
                }
            }

            // Reward callback, passes the item on to the listener
            @Override
            public void onAdReward() {
                Log.d(TAG, "onAdReward");
                if (listener != null) {
                    // itemName and itemNum are the values given to showAd, passed back unchanged.
                    listener.onReward(itemName, itemNum);
                }
            }

            // user skips the ad video
            @Override
            public void onAdClickSkip() {
                // A skip is logged only; the listener is not told.
                Log.d(TAG, "onAdClickSkip");
            }

            // Video Ad component Failed to show callback
            @Override
            public void onAdShowFailed(int errorCode, String msg) {
                Log.d(TAG, "onAdShowFailed errorCode:" + errorCode + ",msg:" + msg);
                if (listener != null) {
                    listener.onFailed(errorCode, msg);
                }
            }
        });
    }

    public void showPopupAd(final IAdListener listener) {
        // Same parsing rule as the video ad: an invalid INTERSTITIAL_POS_ID leaves posId at 0.
        int posId = 0;
        try {
            posId = Integer.parseInt(ParamsTools.INTERSTITIAL_POS_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("LYSDK", "popup posId:" + posId);

        MetaAdApi.get().showInterstitialAd(posId, new IAdCallback() {

            // Popup Ad Component Displayed Callback
            @Override
            public void onAdShow() {
                Log.d(TAG, "popup onAdShow");
                if (listener != null) {
                    listener.onShow();
                }
            }

            // Popup Ad Component Failed to show Callback
            @Override
            public void onAdShowFailed(int errorCode, String msg) {
                Log.e(TAG, "popup onAdShowFailed code:" + errorCode + ",msg:" + msg);
                if (listener != null) {
                    listener.onFailed(errorCode, msg);
                }
            }

            // Callback when popup ad component is clicked
            @Override
            public void onAdClick() {
                Log.d(TAG, "popup onAdClick");
                if (listener != null) {
                    listener.onClicked();
                }
            }

            // popup ad Component close callback
            @Override
            public void onAdClose() {
                Log.d(TAG, "popup onAdClose");
                // Unlike the video ad, the popup reports its close to the listener.
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
    }
}
