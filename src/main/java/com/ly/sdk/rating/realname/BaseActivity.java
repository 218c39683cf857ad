/*
 * Base activity that inflates a shared layout looked up by name at runtime and offers toggles for
 * its title bar, title text, close button and bottom bar. Subclasses call super.onCreate first and
 * then add their views to contentLayout. The show and set methods work only after onCreate, since
 * the view fields are filled there.
 */
package com.ly.sdk.rating.realname;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带标题栏(标题、关闭按钮)和底部栏的页面宿主,页面视图放在 ly_webview_content 中
 */
public class BaseActivity extends Activity {

    protected FrameLayout contentLayout;
    private View titleBar;
    private TextView titleDesc;
    private View closeButton;
    private View bottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every named view must exist in ly_base_activity; a missing name gives id 0, so its field
        // ends up null.
        setContentView(ResUtil.getLayoutId(this, "ly_base_activity"));
        contentLayout = (FrameLayout) findViewById(ResUtil.getId(this, "ly_webview_content"));
        titleBar = findViewById(ResUtil.getId(this, "ly_title_bar"));
        titleDesc = (TextView) findViewById(ResUtil.getId(this, "ly_title_desc"));
        closeButton = findViewById(ResUtil.getId(this, "ly_title_close"));
        bottomBar = findViewById(ResUtil.getId(this, "ly_bottom_bar"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only finishes this activity and sets no result for the caller.
                finish();
            }
        });
    }

    public void showToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showTitileCloseButton(boolean show) {
        closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showTitleBar(boolean show) {
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * @param visibility View.VISIBLE 或 View.GONE
     */
    public void setTitleDesc(int visibility, String title) {
        // The int is applied as given, so View.INVISIBLE also works and keeps the text's space.
        titleDesc.setVisibility(visibility);
        titleDesc.setText(title);
    }

    public void showBottomBar(boolean show) {
        bottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
