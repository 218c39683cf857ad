package com.meta.android.mpg.foundation.mvp;

/**
 * A presenter speaks to its view through these helpers, which do nothing once the view is gone.
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter {
    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    public void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    public void showToast(String message) {
        if (view != null) {
            view.showToast(message);
        }
    }

    public void showMessage(String message) {
        showToast(message);
    }
}
