/*
 * Opens the customer-service web page in the shared web screen, with its own layout, and runs SDK
 * initialization once the screen is created.
 */
package com.meta.android.mpg.account.internal.feature.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.mix.analytics.SdkInitializer;

public class CustomServiceActivity extends MpgWebActivity {

    /**
     * A null context is ignored; the address and title are fixed and go through the same extras
     * that the parent's initView reads back.
     */
    public static void start(Context context) {
        if (context != null) {

            String url = "https://customer.app.example/";
            String title = "客服中心";
            Intent intent = new Intent(context, CustomServiceActivity.class);
            intent.putExtra("extra_string_url", url);
            intent.putExtra("extra_string_title", title);

            // Starting an activity from a context that is not an Activity needs a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getLayoutId("mpg_account_activity_web_custom_service");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the layout is already set and the first page load has
        // begun.
        SdkInitializer.init();
    }
}
