/*
 * Fills each game row from a GameInfo with an icon, a name and a description, using the
 * "mpg_game_assistant_item_game" layout. The icon comes from its URL, or from a placeholder
 * drawable when there is none. The detail view is registered for child clicks on every bind.
 */
package com.meta.android.mpg.assistant.feature.recommend;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.android.mpg.foundation.adapter.BaseQuickAdapter;
import com.meta.android.mpg.foundation.adapter.BaseViewHolder;
import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.mix.model.GameInfo;
import com.meta.android.mpg.mix.util.ImageLoader;

public class GameRecommendAdapter extends BaseQuickAdapter<GameInfo, BaseViewHolder> {

    public GameRecommendAdapter() {
        super(ResourceHelper.getLayoutId("mpg_game_assistant_item_game"));
    }

    @Override
    protected void convert(BaseViewHolder helper, GameInfo item) {
        ImageView ivGameIcon = helper.getView(ResourceHelper.getId("iv_game_icon"));
        TextView tvGameName = helper.getView(ResourceHelper.getId("tv_game_name"));
        TextView tvGameDesc = helper.getView(ResourceHelper.getId("tv_game_desc"));


        // A null or empty icon URL falls to the placeholder, which also replaces any image left on
        // a recycled row.
        if (!TextUtils.isEmpty(item.icon)) {
            ImageLoader.loadIcon(ivGameIcon, item.icon);
        } else {
            ivGameIcon.setImageResource(ResourceHelper.getDrawableId("mpg_image_place_holder"));
        }

        // Registration happens on each bind, so every recycled holder keeps the detail view wired.
        helper.addOnClickListener(ResourceHelper.getId("tv_game_detail"));

        tvGameName.setText(item.name);


        // A null description becomes empty text, so a recycled row never shows the previous game's
        // description.
        tvGameDesc.setText(item.desc == null ? "" : item.desc);
    }
}
