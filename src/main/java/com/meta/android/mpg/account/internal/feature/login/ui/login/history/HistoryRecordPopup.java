/*
 * A dropdown listing saved login accounts, with buttons to add an account and to enter or leave
 * delete mode. The constructor inflates the layout, wires the buttons and adapter, then sets up
 * the window; show fills the list and places the popup next to an anchor view. Choices go out
 * through PopupListener. Adding or selecting an account also dismisses the popup, while deleting
 * asks for confirmation in a dialog and leaves the popup open. Delete mode is shared between the
 * adapter, which shows the icons and blocks row selection, and the button bar, which swaps the
 * action layout for a finish button.
 */
package com.meta.android.mpg.account.internal.feature.login.ui.login.history;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meta.android.mpg.foundation.adapter.BaseQuickAdapter;
import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.mix.dialog.DialogBuilder;
import com.meta.android.mpg.mix.listener.SimpleClickListener;
import com.meta.android.mpg.mix.model.AccountRecord;
import com.meta.android.mpg.mix.util.ContextProvider;
import com.meta.android.mpg.mix.util.DensityUtil;

import java.util.List;

public class HistoryRecordPopup extends PopupWindow {
    /**
     * May be null; every callback checks it before use.
     */
    private PopupListener listener;

    private View contentView;
    private RecyclerView recyclerView;
    private TextView addButton;
    private TextView deleteButton;
    private TextView finishButton;
    private View actionLayout;

    private HistoryRecordAdapter adapter;
    /**
     * Pixel height of the whole window, which is also the upper bound for the list in
     * adjustListHeight.
     */
    private int popupWidth;
    private int popupHeight;

    public interface PopupListener {

        void onAddClick();

        void onRecordSelect(AccountRecord record);

        void onRecordDelete(AccountRecord record);
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    private Activity activity;

    /**
     * activity must be assigned before initViews, which uses it for the list's layout manager.
     * initViews must also come before setupPopup, which installs the inflated contentView.
     */
    public HistoryRecordPopup(Activity context, int width, int height) {
        super(context);
        this.popupWidth = width;
        this.popupHeight = height;
        this.activity = context;
        initViews(context);
        setupPopup();
    }

    private void setupPopup() {
        setContentView(contentView);
        setWidth(popupWidth);
        setHeight(popupHeight);
        // Focusable, with a background set and outside touches enabled, so touching outside the
        // window dismisses it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);

        update();
    }

    private void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId("mpg_popup_login_history"), null);
        recyclerView = contentView.findViewById(ResourceHelper.getId("list_history_account"));
        addButton = contentView.findViewById(ResourceHelper.getId("btn_add_account"));
        deleteButton = contentView.findViewById(ResourceHelper.getId("btn_delete_record"));
        finishButton = contentView.findViewById(ResourceHelper.getId("btn_finish"));
        actionLayout = contentView.findViewById(ResourceHelper.getId("rl_action_layout"));


        addButton.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onAddClick();
                }
                dismiss();
            }
        });
        // Only switches modes; no record is removed until a delete is confirmed.
        deleteButton.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (adapter != null) {
                    adapter.setDeleteMode(true);
                }
                showFinishButton();
            }
        });
        finishButton.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (adapter != null) {
                    adapter.setDeleteMode(false);
                }
                showActionLayout();
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new HistoryRecordAdapter();
        // Only the delete icon is registered as a clickable child, so this handler serves
        // deletions. Out-of-range positions are ignored.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (activity != null) {
                    if (position >= 0 && position < HistoryRecordPopup.this.adapter.getData().size()) {
                        DialogBuilder.newInstance()
                                .setMessage("确定要删除该账号的登录记录吗?")
                                .setCallback(new DialogBuilder.DialogCallback() {

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onDismiss() {

                                    }

                                    @Override
                                    public void onConfirm() {
                                        if (listener != null) {
                                            listener.onRecordDelete(HistoryRecordPopup.this.adapter.getItem(position));
                                        }
                                    }
                                })
                                .setConfirmButton("确认删除", true)
                                .show(activity.getFragmentManager());
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This parameter shadows the field; the checks below use the field.
                if (adapter == null) {
                    return;
                }

                // In delete mode a row tap neither selects nor dismisses.
                if (HistoryRecordPopup.this.adapter.isDeleteMode()) {
                    // 当前是删除模式,不做其他处理
                    return;
                }

                if (position < 0 || position >= HistoryRecordPopup.this.adapter.getData().size()) {
                    return;
                }

                AccountRecord record = HistoryRecordPopup.this.adapter.getItem(position);
                if (listener != null) {
                    listener.onRecordSelect(record);
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void showActionLayout() {
        actionLayout.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.GONE);
    }

    private void showFinishButton() {
        actionLayout.setVisibility(View.GONE);
        finishButton.setVisibility(View.VISIBLE);
    }

    /**
     * Caps the list at popupHeight minus 35dp when the records need more space, at 62dp per row.
     * At density 2 with popupHeight 400px, the cap is 330px. Three records need 372px, so the list
     * is set to 330px, while two records (248px) leave the height alone.
     */
    private void adjustListHeight(List<AccountRecord> data) {
        int recordCount = data == null ? 0 : data.size();
        int maxListHeight = popupHeight - DensityUtil.dp2px(ContextProvider.getContext(), 35.0F);
        if (maxListHeight < recordCount * DensityUtil.dp2px(ContextProvider.getContext(), 62.0F)) {
            if (recyclerView != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                layoutParams.height = maxListHeight;
                recyclerView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Data is set before showing, so the list height is adjusted first. x is 17dp and y is the
     * anchor's top relative to its parent, both used as offsets with no gravity.
     */
    public void show(View anchorView, List<AccountRecord> data) {
        setData(data);
        int xOffset = DensityUtil.dp2px(activity, 17.0F);
        showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, (int) anchorView.getY());
    }

    /**
     * The height is adjusted before the new list goes to the adapter; nothing happens if the
     * adapter was not built.
     */
    public void updateRecords(List<AccountRecord> data) {
        if (adapter != null) {
            adjustListHeight(data);
            adapter.setNewData(data);
        }
    }

    /**
     * Same as updateRecords.
     */
    public void setData(List<AccountRecord> data) {
        updateRecords(data);
    }
}
