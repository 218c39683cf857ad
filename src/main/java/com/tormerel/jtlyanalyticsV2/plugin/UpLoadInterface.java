/*
 * Declares the hooks an analytics plugin implements: init, login, registration, pre-order,
 * payment, role events, custom events, pause and resume. Order and event data arrive as maps of
 * names to values.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * The events an analytics plugin is handed.
 */
public interface UpLoadInterface {
    void init(Context context);

    void loginPoint(Context context, String useId);

    void registPoint(Context context, String type);

    void preOrder(Context context, HashMap<String, Object> hashMap);

    void payPoint(Context context, HashMap<String, Object> hashMap);

    void doPointRole(Context context, String eventName, HashMap<String, Object> hashMap);

    void doCustomizeEvent(Context context, String eventName, HashMap<String, Object> hashMap);

    /**
     * Pause and resume are given the Activity itself rather than a plain Context.
     */
    void onPause(Activity activity);

    void onResume(Activity activity);
}
