/*
 * Presenter contract for the history-account login page; it declares no methods of its own.
 */
package com.meta.android.mpg.account.internal.feature.login.ui.login.history;

import com.meta.android.mpg.foundation.mvp.MvpPresenter;

public interface HistoryLoginContract extends MvpPresenter {
}
