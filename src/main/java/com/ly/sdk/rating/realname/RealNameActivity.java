/*
 * startRealNameActivity puts only the page type into the intent. onCreate reads it back, builds
 * the BBSView inside BaseActivity's content area and afterwards forwards every activity result to
 * it.
 */
package com.ly.sdk.rating.realname;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ly.sdk.LYSDK;

/**
 * 实名认证页面:用BBSView打开配置 LY_REALNAME_URL 中的实名页
 */
public class RealNameActivity extends BaseActivity {

    private static final String EXTRA_TYPE = "type";

    private BBSView bbsView;

    /**
     * @param isForce 调用方的标记,本页面不读取
     * @param type    WebTypeEnum 的值
     */
    public static void startRealNameActivity(Context context, boolean isForce, int type) {
        Intent intent = new Intent(context, RealNameActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to REALNAME_VIEW_ID, the same value LYRatingSystemConfig
        // passes.
        int type = getIntent().getIntExtra(EXTRA_TYPE, WebTypeEnum.REALNAME_VIEW_ID.getValue());
        String url = LYSDK.getInstance().getSDKParams().getString("LY_REALNAME_URL");
        bbsView = new BBSView(this, url, type);
        contentLayout.addView(bbsView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // bbsView is set in onCreate before any result can arrive; it receives every request code
        // unfiltered.
        bbsView.onActivityResult(requestCode, resultCode, data);
    }
}
