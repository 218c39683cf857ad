/*
 * Declares the asynchronous account calls the repository makes; each returns nothing and reports
 * later through its ResultCallback, either with a Response carrying the payload or with a failure
 * code and message. Login-type calls all yield an AccountDetail, whose phone and accountInfo the
 * repository unpacks.
 */
package com.meta.android.mpg.mix.account;

import com.meta.android.mpg.mix.data.Response;
import com.meta.android.mpg.mix.http.ResultCallback;
import com.meta.android.mpg.mix.model.AccountConfig;
import com.meta.android.mpg.mix.model.AccountDetail;
import com.meta.android.mpg.mix.model.AccountRequest;
import com.meta.android.mpg.mix.model.AccountStatus;

public interface AccountApi {

    void queryStatus(String phone, String json, ResultCallback<Response<AccountStatus>> callback);

    void submitAccount(AccountRequest type, String phone, ResultCallback<Response<Boolean>> callback);

    void fetchToken(ResultCallback<Response<String>> callback);

    void queryDetail(String json, ResultCallback<Response<AccountConfig>> callback);

    void loginByPassword(String account, String password, ResultCallback<Response<AccountDetail>> callback);

    /**
     * json may be null; the repository's history login passes null here.
     */
    void loginWithToken(String uid, String accessToken, String json, ResultCallback<Response<AccountDetail>> callback);

    void bindPhone(String phoneNumber, String code, ResultCallback<Response<AccountDetail>> callback);

    void resetPassword(String phoneNumber, String text, ResultCallback<Response<AccountDetail>> callback);

    void loginByAccount(String user, String password, ResultCallback<Response<AccountDetail>> callback);

    void loginByPhone(String phone, String code, ResultCallback<Response<AccountDetail>> callback);

}
