/*
 * Receives the outcome of a login: the user's details, or a failure code with its message.
 */
package com.meta.android.mpg.mix.callback;

import com.meta.android.mpg.account.model.UserInfo;

public interface LoginCallback {

    void loginSuccess(UserInfo userInfo);

    void loginFail(int code, String message);
}
