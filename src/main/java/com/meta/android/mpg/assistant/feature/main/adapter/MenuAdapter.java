/*
 * Binds menu entries into the rows of a RecyclerView built from the "mpg_menu_item" layout. Each
 * bind sets the row's margins from its position, then styles the row one of two ways. A
 * user-center entry hides the title, shows a 42dp icon from the current theme's URL and has no
 * background. Any other entry shows its title, a 30dp icon, and a text color and background shape
 * that depend on whether it is selected.
 */
package com.meta.android.mpg.assistant.feature.main.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.android.mpg.foundation.adapter.BaseQuickAdapter;
import com.meta.android.mpg.foundation.adapter.BaseViewHolder;
import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.mix.util.ContextProvider;
import com.meta.android.mpg.mix.util.DensityUtil;
import com.meta.android.mpg.mix.util.ImageLoader;
import com.meta.android.mpg.mix.model.MenuType;
import com.meta.android.mpg.mix.menu.MenuItem;
import com.meta.android.mpg.mix.config.ThemeProvider;

public class MenuAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {

    public MenuAdapter() {
        super(ResourceHelper.getLayoutId("mpg_menu_item"));
    }


    /**
     * The cast requires the icon's parent in the row layout to be a RelativeLayout; any other
     * parent makes it throw ClassCastException.
     */
    private void setIconSize(ImageView ivIcon, int size) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
        params.width = size;
        params.height = size;
        ivIcon.setLayoutParams(params);

    }


    /**
     * 设置底部icon外边距
     */
    private int getItemBottomMargin(int position) {
        // Null data counts as length 0. With 5 items, positions 0 and 4 get 8dp and positions 1 to
        // 3 get 4dp; a single item is both first and last and gets 8dp.
        int length = getData() == null ? 0 : getData().size();
        int marginDp = position == 0 || position == length - 1 ? 8 : 4;
        return DensityUtil.dp2px(ContextProvider.getContext(), marginDp);
    }


    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {
        // Rows are recycled, so both margins are set again on every bind rather than only for the
        // first row.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                helper.itemView.getLayoutParams();
        // The first row gets 20dp above it and every other row 4dp.
        params.topMargin = DensityUtil.dp2px(ContextProvider.getContext(),
                helper.getAdapterPosition() == 0 ? 20.0F : 4.0F);
        params.bottomMargin = getItemBottomMargin(helper.getAdapterPosition());
        helper.itemView.setLayoutParams(params);


        ImageView ivMenu = helper.getView(ResourceHelper.getId("iv_menu"));
        TextView tvTitle = helper.getView(ResourceHelper.getId("tv_title"));
        RelativeLayout rlParent = helper.getView(ResourceHelper.getId("rl_parent_menu_icon"));


        // The menu type is compared as an int against the enum's type value.
        if (item.type == MenuType.USER_CENTER.getType()) {
            tvTitle.setVisibility(View.GONE);
            setIconSize(ivMenu, DensityUtil.dp2px(ContextProvider.getContext(), 42.0F));
            ImageLoader.loadImage(ivMenu, ThemeProvider.getInstance().getTheme().iconUrl);
            // Resource 0 clears the background, which removes a shape a recycled row may still
            // carry from a regular entry.
            rlParent.setBackgroundResource(0);

        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.title);
            tvTitle.setTextColor(Color.parseColor(item.selected ? "#ff7222" : "#999999"));
            setIconSize(ivMenu, DensityUtil.dp2px(ContextProvider.getContext(), 30.0F));
            ImageLoader.loadImage(ivMenu, item.icon, 0, null, null, null);
            // The shape is resolved by name at runtime and switches with the selected flag, in
            // step with the title color above.
            rlParent.setBackgroundResource(ResourceHelper.getDrawableId(item.selected ? "mpg_shape_white_corner_10" : "mpg_shape_menu_corner_10"));

        }


    }
}
