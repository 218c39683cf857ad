/*
 * Calls a presenter makes on its screen: turn loading on or off, and show a toast.
 */
package com.meta.android.mpg.foundation.mvp;

public interface MvpView {

    void showLoading();

    void hideLoading();

    void showToast(String message);
}
