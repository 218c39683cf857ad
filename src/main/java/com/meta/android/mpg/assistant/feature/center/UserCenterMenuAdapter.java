/*
 * Binds each UserCenterPresenter.MenuItem to the item layout, setting its title text and placing
 * its icon above the title.
 */
package com.meta.android.mpg.assistant.feature.center;

import android.widget.TextView;

import com.meta.android.mpg.foundation.adapter.BaseQuickAdapter;
import com.meta.android.mpg.foundation.adapter.BaseViewHolder;
import com.meta.android.mpg.foundation.internal.ResourceHelper;

public class UserCenterMenuAdapter extends BaseQuickAdapter<UserCenterPresenter.MenuItem, BaseViewHolder> {

    public UserCenterMenuAdapter() {
        super(ResourceHelper.getLayoutId("mpg_account_user_center_item"));
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCenterPresenter.MenuItem item) {
        final TextView textView = helper.getView(ResourceHelper.getViewId("tv_title"));
        textView.setText(item.title);
        // The zeros leave the left, right and bottom drawables empty, so the icon sits only above
        // the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(0,item.iconRes,0,0);
    }
}
