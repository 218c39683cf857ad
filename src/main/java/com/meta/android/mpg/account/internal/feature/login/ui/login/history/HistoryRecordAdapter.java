/*
 * Binds each saved account record to a list row showing an avatar, a nickname, a tag for commonly
 * used accounts and a delete icon that is visible only in delete mode. Taps on the delete icon are
 * reported as child clicks to the adapter's listener.
 */
package com.meta.android.mpg.account.internal.feature.login.ui.login.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.android.mpg.foundation.adapter.BaseQuickAdapter;
import com.meta.android.mpg.foundation.adapter.BaseViewHolder;
import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.mix.model.AccountRecord;
import com.meta.android.mpg.mix.util.ImageLoader;

public class HistoryRecordAdapter extends BaseQuickAdapter<AccountRecord, BaseViewHolder> {

    /**
     * When true, every row shows its delete icon; setDeleteMode toggles it.
     */
    private boolean deleteMode = false;

    public HistoryRecordAdapter() {
        super(ResourceHelper.getLayoutId("mpg_view_history_account_item"));
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountRecord item) {
        ImageView ivAvatar = helper.getView(ResourceHelper.getId("iv_avatar"));
        ImageLoader.load(ivAvatar, item.avatar);
        TextView tvName = helper.getView(ResourceHelper.getId("tv_nick_name"));
        tvName.setText(item.nickname);
        ImageView ivDelete = helper.getView(ResourceHelper.getId("iv_delete"));
        ivDelete.setImageResource(ResourceHelper.getDrawableId("mpg_icon_delete_account"));
        helper.addOnClickListener(ResourceHelper.getId("iv_delete"));
        // Hides the divider under the last row. With three records, only position 2 loses its
        // line.
        helper.getView(ResourceHelper.getId("view_line")).setVisibility(helper.getAdapterPosition() == (getItemCount() - 1) ? View.GONE : View.VISIBLE);
        tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, item.commonUsed ? ResourceHelper.getDrawable("mpg_icon_common_used_tag") : null, null);
        if (deleteMode) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds all rows so each delete icon follows the new mode.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }
}
