package com.meta.android.mpg.assistant.feature.center;

import com.meta.android.mpg.foundation.mvp.MvpView;
import com.meta.android.mpg.mix.model.AccountInfo;

import java.util.List;

/**
 * @Description 用户中心
 */
public interface UserCenterView extends MvpView {
    /**
     * 显示用户信息
     * @param accountInfo {@link AccountInfo}
     */
    void showUserInfo(AccountInfo accountInfo);

    /**
     * 显示实名信息
     * @param realName 真实姓名
     * @param idcardNo 身份证号
     */
    void showRealName(final String realName, final String idcardNo);

    /**
     * 显示菜单
     * @param menuItems {@link UserCenterPresenter.MenuItem 菜单项目}
     */
    void showMenuItems(final List<UserCenterPresenter.MenuItem> menuItems);
}
