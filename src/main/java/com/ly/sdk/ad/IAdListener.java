package com.ly.sdk.ad;

/**
 * Events of an interstitial (popup) ad.
 */
public interface IAdListener {
    void onShow();

    void onFailed(int code, String msg);

    void onClicked();

    void onClosed();
}
