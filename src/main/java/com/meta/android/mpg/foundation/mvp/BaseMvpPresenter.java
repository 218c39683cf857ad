/*
 * Adds nothing to BasePresenter; it is a named base type for presenters to extend.
 */
package com.meta.android.mpg.foundation.mvp;

public class BaseMvpPresenter<V extends MvpView> extends BasePresenter<V> {

    public BaseMvpPresenter(V view) {
        super(view);
    }
}
