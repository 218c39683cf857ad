/*
 * Framework Fragment base that creates its presenter in onCreate. In onDestroy it detaches the
 * view when the presenter is a BasePresenter, so callbacks that arrive later do nothing.
 */
package com.meta.android.mpg.foundation.mvp;

import android.app.Fragment;
import android.os.Bundle;

import com.meta.android.mpg.mix.util.ToastUtil;

/**
 * A framework Fragment with its presenter, created in onCreate.
 */
public abstract class MvpFragment<P extends MvpPresenter> extends Fragment implements MvpView {
    protected P presenter;

    protected abstract P createPresenter();

    /**
     * Defaults to the class's simple name, which serves as a tag to add or find the fragment by.
     */
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?>) presenter).detachView();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(message);
    }
}
