/*
 * Binds the menu and game-recommend adapters into a real RecyclerView on a Robolectric activity
 * and checks the rows they produce. Each test feeds data through setNewData and lays the list out
 * with list() so that the rows exist as children. It then finds row views by resource name through
 * view() and asserts text, colours, sizes and margins, converting dp to pixels with
 * DensityUtil.dp2px. The game test also registers a child-click listener and taps the detail view
 * to see which position it reports.
 */
package com.meta.android.mpg.assistant.feature.main.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.android.mpg.assistant.feature.recommend.GameRecommendAdapter;
import com.meta.android.mpg.foundation.adapter.BaseQuickAdapter;
import com.meta.android.mpg.mix.menu.MenuItem;
import com.meta.android.mpg.mix.model.GameInfo;
import com.meta.android.mpg.mix.model.MenuType;
import com.meta.android.mpg.mix.util.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The float-ball menu and game-recommend rows bound in a RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * JUnit makes a new instance for each test, so each test inflates rows against its own
     * created, started and resumed activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * RecyclerView creates child rows only during layout, so the list is measured and laid out at
     * a fixed 600 by 2000 pixels; without this, getChildAt would return null for the rows the
     * tests read.
     */
    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        return list;
    }

    /**
     * Resolves the id by name in the app's package at run time; the generic return type lets
     * callers assign the result to a TextView or ImageView without a cast.
     */
    private static <T extends View> T view(View row, String id) {
        return row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()));
    }

    private static MenuItem menu(int type, String title, boolean selected) {
        MenuItem item = new MenuItem();
        item.type = type;
        item.title = title;
        item.selected = selected;
        return item;
    }

    @Test
    public void menuRowsShowTheUserCentreIconAndTitledEntries() {
        MenuAdapter adapter = new MenuAdapter();
        // Three rows: the user-centre type first, then an entry marked selected and an unselected
        // one, so that each case of the row binding is met once.
        adapter.setNewData(Arrays.asList(menu(MenuType.USER_CENTER.getType(), "我的", false),
                menu(2, "福利", true), menu(3, "客服", false)));
        RecyclerView list = list(adapter);
        View centre = list.getChildAt(0), selected = list.getChildAt(1), last = list.getChildAt(2);
        // The user-centre row hides its title and uses a 42dp icon with 20dp above and 8dp below,
        // while titled rows get 30dp icons.
        assertEquals(View.GONE, view(centre, "tv_title").getVisibility());
        assertEquals(DensityUtil.dp2px(activity, 42), view(centre, "iv_menu").getLayoutParams().width);
        assertEquals(DensityUtil.dp2px(activity, 20), ((RecyclerView.LayoutParams) centre.getLayoutParams()).topMargin);
        assertEquals(DensityUtil.dp2px(activity, 8), ((RecyclerView.LayoutParams) centre.getLayoutParams()).bottomMargin);

        TextView title = view(selected, "tv_title");
        assertEquals("福利", title.getText().toString());
        assertEquals(Color.parseColor("#ff7222"), title.getCurrentTextColor());
        assertEquals(DensityUtil.dp2px(activity, 30), view(selected, "iv_menu").getLayoutParams().width);
        // The selected row's bottom margin is 4dp and the last row's is 8dp; the title colour is
        // #ff7222 when selected and #999999 otherwise.
        assertEquals(DensityUtil.dp2px(activity, 4), ((RecyclerView.LayoutParams) selected.getLayoutParams()).bottomMargin);
        assertEquals(Color.parseColor("#999999"), ((TextView) view(last, "tv_title")).getCurrentTextColor());
        assertEquals(DensityUtil.dp2px(activity, 8), ((RecyclerView.LayoutParams) last.getLayoutParams()).bottomMargin);
    }

    @Test
    public void gameRowsBindAndReportTheDetailTap() {
        GameInfo game = new GameInfo();
        game.name = "星际远航";
        // A null description must bind as empty text, as the assertion below checks.
        game.desc = null;
        GameRecommendAdapter adapter = new GameRecommendAdapter();
        adapter.setNewData(Arrays.asList(game));
        // A one-element array is used because the anonymous listener can capture only effectively
        // final locals; -1 means no tap has arrived.
        int[] tapped = {-1};
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View v, int position) {
                tapped[0] = position;
            }
        });
        View row = list(adapter).getChildAt(0);
        assertEquals("星际远航", ((TextView) view(row, "tv_game_name")).getText().toString());
        assertEquals("", ((TextView) view(row, "tv_game_desc")).getText().toString());
        // With no icon given, the icon view must hold the drawable built from the
        // mpg_image_place_holder resource, compared by resource id through the Robolectric shadow.
        assertEquals(activity.getResources().getIdentifier("mpg_image_place_holder", "drawable", activity.getPackageName()),
                org.robolectric.Shadows.shadowOf(((ImageView) view(row, "iv_game_icon")).getDrawable()).getCreatedFromResId());
        // Clicking the detail child must reach the child-click listener with adapter position 0,
        // the only row.
        view(row, "tv_game_detail").performClick();
        assertEquals(0, tapped[0]);
    }
}
