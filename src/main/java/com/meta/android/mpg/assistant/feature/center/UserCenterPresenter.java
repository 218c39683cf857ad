/*
 * Supplies the user center view with account data, the menu item list and real-name details.
 * loadUserInfo and loadMenuItems read the current account from AccountManager synchronously and
 * push the results to the view. loadRealName fetches auth info through RealNameRepository and
 * reports back in a callback. userInfo and authInfo are public fields, and the fragment reads
 * userInfo.phoneBound directly when handling menu clicks.
 */
package com.meta.android.mpg.assistant.feature.center;

import android.text.TextUtils;

import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.foundation.mvp.BasePresenter;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.model.AccountInfo;
import com.meta.android.mpg.mix.realname.RealNameRepository;
import com.meta.android.mpg.mix.data.ResponseCallback;
import com.meta.android.mpg.mix.sandbox.SandboxManager;
import com.meta.android.mpg.mix.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 用户中心
 */
public class UserCenterPresenter extends BasePresenter<UserCenterView> implements UserCenterContract {

    // 用户信息
    public AccountInfo userInfo;

    // 实名认证
    public RealNameResult.AuthInfo authInfo;

    private RealNameRepository realNameLoader = new RealNameRepository();

    public UserCenterPresenter(UserCenterView view) {
        super(view);
    }

    /**
     * showMask controls both the loading indicator and the failure message, while hideLoading runs
     * on both outcomes regardless of it.
     */
    public void loadRealName(boolean showMask) {
        if (showMask) {
            showLoading();
        }
        realNameLoader.fetchAuthInfo(new ResponseCallback<RealNameResult.AuthInfo>() {
            @Override
            public void onSuccess(RealNameResult.AuthInfo data) {
                hideLoading();
                authInfo = data;
                // A null result is still stored in authInfo but is not shown.
                if (view != null && authInfo != null) {
                    view.showRealName(authInfo.getRealName(), authInfo.getCardNo());
                }
            }

            @Override
            public void onFailure(int errorCode, String errormsg) {
                hideLoading();

                // With showMask false a failure only hides loading and shows no message.
                if (showMask) {
                    // 提示错误消息
                    showMessage(TextUtils.isEmpty(errormsg) ? "获取实名信息失败" : errormsg);
                }
            }
        });
    }

    private MenuItem createMenuItem(String title, int iconId, int type) {
        MenuItem item = new MenuItem();
        item.title = title;
        item.iconRes = iconId;
        item.type = type;
        return item;
    }

    public void loadMenuItems() {

        List<MenuItem> items = new ArrayList<>();

        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        // Password and phone entries appear only for a non-empty account outside the sandbox. The
        // list therefore holds six items (types 1 to 6) or four (types 3 to 6).
        if(!StringUtil.isEmpty(accountInfo.account)
            && !SandboxManager.getInstance().isSandbox()){
            //账号
            items.add(createMenuItem(ResourceHelper.getString("mpg_modify_password"), ResourceHelper.getDrawableId("mpg_ic_modify_password"), 1));

            //修改绑定手机

            items.add(createMenuItem(accountInfo.phoneBound?"修改绑定手机":"绑定手机",ResourceHelper.getDrawableId("mpg_bind_account"), 2));

        }


        //查看实名
        items.add(createMenuItem(ResourceHelper.getString("mpg_see_real_name"), ResourceHelper.getDrawableId("mpg_ic_real_name_info"), 3));
        //在线客服
        items.add(createMenuItem(ResourceHelper.getString("mpg_customer_service_center"), ResourceHelper.getDrawableId("mpg_ic_online__customer_service"), 4));
        //问题反馈
        items.add(createMenuItem(ResourceHelper.getString("mpg_title_recharge_feedback"), ResourceHelper.getDrawableId("mpg_ic_feed_back"), 5));
        //屏幕录制
        items.add(createMenuItem(ResourceHelper.getString("mpg_screen_record"), ResourceHelper.getDrawableId("mpg_ic_screen_record"), 6));

        // Results are dropped when no view is attached.
        if (view != null) {
            view.showMenuItems(items);
        }
    }

    public void loadUserInfo() {
        // Re-read on every call, so a reload after event 1004 picks up account changes.
        userInfo = AccountManager.getInstance().getAccountInfo();

        if (view != null) {
            view.showUserInfo(userInfo);
        }
    }

    /**
     * Built only through createMenuItem. The fragment's handleMenuItem switches on type, so a new
     * code needs a matching branch there.
     */
    static class MenuItem {
        String title;
        int iconRes;
        /**
         * 1 -- 修改密码
         * 2 -- 绑定手机
         * 3 -- 查看实名
         * 4 -- 在线客服
         * 5 -- 反馈
         * 6 -- 屏幕录制
         * */
        int type;
    }
}
