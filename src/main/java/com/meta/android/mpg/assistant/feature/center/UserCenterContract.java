package com.meta.android.mpg.assistant.feature.center;

import com.meta.android.mpg.foundation.mvp.MvpPresenter;

/**
 * @Description 用户中心
 */
public interface UserCenterContract extends MvpPresenter {
}
