package com.ly.sdk.ad;

/**
 * Events of a rewarded video ad; onReward hands back the item the game asked to give.
 */
public interface IRewardVideoAdListener {
    void onShow();

    void onClicked();

    void onReward(String itemName, int itemNum);

    void onFailed(int code, String msg);
}
