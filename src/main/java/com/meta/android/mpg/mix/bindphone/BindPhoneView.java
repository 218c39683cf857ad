/*
 * Presenter-to-dialog callbacks for a finished bind or a verified phone.
 */
package com.meta.android.mpg.mix.bindphone;

import com.meta.android.mpg.foundation.mvp.MvpView;

public interface BindPhoneView extends MvpView {

    void onBindSuccess();

    void onVerifyPassed();
}
