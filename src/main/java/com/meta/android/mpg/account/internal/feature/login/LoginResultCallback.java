package com.meta.android.mpg.account.internal.feature.login;

/**
 * Result of the login pages: "4" when an account has logged in.
 */
public interface LoginResultCallback {

    void onResult(String result);
}
