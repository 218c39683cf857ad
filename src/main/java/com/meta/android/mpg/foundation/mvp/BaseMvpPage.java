package com.meta.android.mpg.foundation.mvp;

import android.app.Activity;

import com.meta.android.mpg.mix.dialog.BaseDialog;
import com.meta.android.mpg.mix.util.ToastUtil;

/**
 * A page laid over the game's activity, with its presenter. The presenter is created and the
 * views bound while the page is built; showPage() shows it, getPopupWidth() wide.
 */
public abstract class BaseMvpPage<P extends MvpPresenter> extends BaseDialog implements MvpView {
    protected P presenter;

    public BaseMvpPage(Activity activity) {
        super(activity);
    }

    protected abstract P createPresenter();

    public abstract void initViews();

    @Override
    public final void bindViews() {
        presenter = createPresenter();
        initViews();
    }

    public int getPopupWidth() {
        return super.getWidth();
    }

    @Override
    public int getWidth() {
        return getPopupWidth();
    }

    public void showPage() {
        show();
    }

    public void dismissPage() {
        dismiss();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(message);
    }
}
