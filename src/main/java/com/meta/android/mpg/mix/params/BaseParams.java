/*
 * Builds the shared request parameters from the application context, AppInfo, the install id and
 * the current AccountManager account. Each call returns a new HashMap, so a caller may add its own
 * keys without touching other requests.
 */
package com.meta.android.mpg.mix.params;

import android.os.Build;

import com.ly.sdk.utils.Installation;
import com.meta.android.mpg.mix.model.AccountInfo;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.app.AppInfo;
import com.meta.android.mpg.mix.util.ContextProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The common parameters of the SDK's requests and H5 pages: app, device and current user.
 */
public final class BaseParams {
    private BaseParams() {
    }

    public static Map<String, String> get() {
        Map<String, String> params = new HashMap<>();
        // The account is read without a null check, so AccountManager must always return an
        // AccountInfo object, even before any login.
        AccountInfo account = AccountManager.getInstance().getAccountInfo();
        params.put("packageName", ContextProvider.getContext().getPackageName());
        params.put("versionName", AppInfo.getInstance().getVersionName());
        params.put("versionCode", String.valueOf(AppInfo.getInstance().getVersionCode()));
        params.put("deviceId", Installation.id(ContextProvider.getContext()));
        params.put("model", Build.MODEL);
        params.put("osVersion", Build.VERSION.RELEASE);
        // A missing uid or uuid becomes an empty string, so the map never holds a null value; with
        // no login both keys are "".
        params.put("uid", account.uid == null ? "" : account.uid);
        params.put("uuid", account.uuid == null ? "" : account.uuid);
        return params;
    }
}
