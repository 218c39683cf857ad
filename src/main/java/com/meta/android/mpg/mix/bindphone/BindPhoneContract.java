/*
 * Empty presenter contract that BindPhonePresenter implements, adding nothing to MvpPresenter.
 */
package com.meta.android.mpg.mix.bindphone;

import com.meta.android.mpg.foundation.mvp.MvpPresenter;

public interface BindPhoneContract extends MvpPresenter {
}
