/*
 * Builds its children in code: a centered ProgressBar and a centered error column with a message
 * and two buttons. Only one of the two shows at a time. showLoading and showError make the whole
 * view visible and switch between them; neither hides the view itself, so the owner hides it once
 * content is ready. The first button calls onRetry and the second calls onReload on the
 * OnActionCallBack set by the host, and they do nothing when none is set.
 */
package com.meta.android.mpg.foundation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A page's load state: a spinner while loading; on error a message with retry and reload.
 */
public class LoadStatusView extends FrameLayout {

    public interface OnActionCallBack {
        void onRetry();

        void onReload();
    }

    private final ProgressBar progressBar;
    private final LinearLayout errorLayout;
    private OnActionCallBack callBack;

    public LoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Clickable with an opaque white background, so the content beneath is hidden and gets no
        // taps while this view shows.
        setClickable(true);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        errorLayout = new LinearLayout(context);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView message = new TextView(context);
        message.setText("页面加载失败");
        message.setTextColor(Color.DKGRAY);
        errorLayout.addView(message);
        errorLayout.addView(button(context, "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onRetry();
                }
            }
        }));
        errorLayout.addView(button(context, "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onReload();
                }
            }
        }));
        addView(errorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts with the spinner showing and the error column hidden.
        errorLayout.setVisibility(GONE);
    }

    private static TextView button(Context context, String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.parseColor("#FF7222"));
        // Padding and top margin are raw pixel values, not dp.
        button.setPadding(40, 16, 40, 16);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 16;
        button.setLayoutParams(params);
        return button;
    }

    public void setOnActionCallBack(OnActionCallBack callBack) {
        this.callBack = callBack;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
    }

    public void showError() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
    }
}
