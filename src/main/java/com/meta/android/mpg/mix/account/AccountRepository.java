/*
 * Turns AccountApi callbacks into ResponseCallback results for the UI layer and persists what
 * successful logins return. Login and bind calls go through LoginCallback, which checks the server
 * Response, saves the phone and account through AccountStore and hands only the AccountInfo to the
 * caller. Non-login queries are forwarded to BaseRepository's dispatchFailure and
 * dispatchResponse, with queryDetail first turning a non-success Response into a failure. The
 * public loginWithToken takes its own path: it saves the phone through AccountDao on a background
 * thread and does not update the stored account.
 */
package com.meta.android.mpg.mix.account;

import com.meta.android.mpg.mix.data.BaseRepository;
import com.meta.android.mpg.mix.data.Response;
import com.meta.android.mpg.mix.data.ResponseCallback;
import com.meta.android.mpg.mix.db.AccountDao;
import com.meta.android.mpg.mix.http.ResultCallback;
import com.meta.android.mpg.mix.model.AccountConfig;
import com.meta.android.mpg.mix.model.AccountDetail;
import com.meta.android.mpg.mix.model.AccountInfo;
import com.meta.android.mpg.mix.model.AccountRequest;
import com.meta.android.mpg.mix.model.AccountStatus;
import com.meta.android.mpg.mix.util.ContextProvider;
import com.meta.android.mpg.mix.util.ThreadPool;

public class AccountRepository extends BaseRepository {
    /**
     * Created on the first getInstance call and reused afterwards; the single AccountApiImpl it
     * owns serves every request.
     */
    private static AccountRepository instance;
    private final AccountApi api;

    private AccountRepository() {
        api = new AccountApiImpl();
    }

    public static AccountRepository getInstance() {
        if (instance == null) {
            instance = new AccountRepository();
        }
        return instance;
    }


    /**
     * Writes the phone through AccountDao on the shared executor instead of the calling thread;
     * only loginWithToken uses it, while LoginCallback saves through AccountStore.
     */
    private void savePhone(final String phone) {
        ThreadPool.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AccountDao.getInstance(ContextProvider.getApplication()).savePhone(phone);
            }
        });
    }

    public void loginByPassword(String phoneNumber, String password, ResponseCallback<AccountInfo> callback) {
        api.loginByPassword(phoneNumber, password, new LoginCallback(callback));
    }

    public void loginByPhoneCode(String phoneNumber, String code, ResponseCallback<AccountInfo> callback) {
        api.loginByPhone(phoneNumber, code, new LoginCallback(callback));
    }

    public void bindPhone(String phoneNumber, String code, ResponseCallback<AccountInfo> callback) {
        api.bindPhone(phoneNumber, code, new LoginCallback(callback));
    }

    /**
     * The Response is forwarded without an isSuccess check here, so how a non-success body is
     * reported depends on dispatchResponse.
     */
    public void queryStatus(String phoneNumber, String json, ResponseCallback<AccountStatus> callback) {
        api.queryStatus(phoneNumber, json, new ResultCallback<Response<AccountStatus>>() {
            @Override
            public void onFailure(int code, String message) {
                dispatchFailure(callback, code, message);
            }

            @Override
            public void onSuccess(Response<AccountStatus> response) {
                dispatchResponse(callback, response);
            }
        });

    }

    /**
     * Sends the same bindPhone request as bindPhone; the two differ only in name.
     */
    public void verifyPhone(String phoneNumber, String code, ResponseCallback<AccountInfo> callback) {
        api.bindPhone(phoneNumber, code, new LoginCallback(callback));
    }

    public void loginByCode(String phoneNumber, String code, ResponseCallback<AccountInfo> callback) {
        api.loginByPhone(phoneNumber, code, new LoginCallback(callback));
    }

    /**
     * Sends phone and code to api.loginByAccount, so code is used as that call's password
     * argument.
     */
    public void loginByPhone(String phone, String code, ResponseCallback<AccountInfo> callback) {
        api.loginByAccount(phone, code, new LoginCallback(callback));
    }

    /**
     * Logs in again with a stored account's token; the server answers 401 for a token it no longer
     * accepts.
     */
    public void loginWithHistory(String uid, String token, ResponseCallback<AccountInfo> callback) {
        // Passes null for the json argument, and LoginCallback stores the refreshed account,
        // unlike the public loginWithToken.
        api.loginWithToken(uid, token, null, new LoginCallback(callback));
    }

    public void submitAccount(AccountRequest type, String phone, ResponseCallback<Boolean> callback) {
        api.submitAccount(type, phone, new ResultCallback<Response<Boolean>>() {
            @Override
            public void onFailure(int code, String message) {
                dispatchFailure(callback, code, message);
            }

            @Override
            public void onSuccess(Response<Boolean> response) {
                dispatchResponse(callback, response);
            }
        });
    }

    /**
     * Public entry to AccountStore.updateAccount, which is package-private.
     */
    public void updateAccount(AccountInfo accountInfo) {
        AccountStore.getInstance().updateAccount(accountInfo);
    }

    public void fetchToken(ResponseCallback<String> callback) {
        api.fetchToken(new ResultCallback<Response<String>>() {
            @Override
            public void onFailure(int code, String message) {
                dispatchFailure(callback, code, message);
            }

            @Override
            public void onSuccess(Response<String> response) {
                dispatchResponse(callback, response);
            }
        });
    }

    public void queryDetail(String json, ResponseCallback<AccountConfig> callback) {
        api.queryDetail(json, new ResultCallback<Response<AccountConfig>>() {
            @Override
            public void onFailure(int code, String message) {
                dispatchFailure(callback, code, message);
            }

            @Override
            public void onSuccess(Response<AccountConfig> response) {
                // Unlike queryStatus, a Response that is not successful is reported through this
                // callback's own onFailure with the server's code and message.
                if (response.isSuccess()) {
                    dispatchResponse(callback, response);
                } else {
                    onFailure(response.code, response.message);
                }
            }
        });
    }

    public void loginWithToken(String uid, String accessToken, String json, ResponseCallback<AccountInfo> callback) {
        api.loginWithToken(uid, accessToken, json, new ResultCallback<Response<AccountDetail>>() {
            @Override
            public void onFailure(int code, String message) {
                dispatchFailure(callback, code, message);
            }

            @Override
            public void onSuccess(Response<AccountDetail> response) {
                if (response.isSuccess()) {
                    AccountDetail detail = response.data;
                    if (detail != null) {
                        // The phone goes to AccountDao rather than AccountStore, and
                        // AccountStore.updateAccount is not called, so listeners are not notified
                        // of this login.
                        savePhone(detail.phone);
                        if (callback != null) {
                            callback.onSuccess(response.data.accountInfo);
                        }
                    } else {
                        // A successful Response with no data is reported as code -1.
                        onFailure(-1, "内部异常,获取数据异常");
                    }
                } else {
                    onFailure(response.code, response.message);
                }
            }
        });
    }

    /**
     * Shared by the login and bind calls: on success it persists phone then account before passing
     * the AccountInfo on; every failure path reaches the caller's onFailure with either the
     * server's code and message or -1.
     */
    private static class LoginCallback extends ResultCallback<Response<AccountDetail>> {
        /**
         * Holds the phone from the latest successful response; it is only read inside onSuccess.
         */
        private String phone;
        private ResponseCallback<AccountInfo> callback;

        public LoginCallback(ResponseCallback<AccountInfo> callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(int code, String message) {
            if (callback != null) {
                callback.onFailure(code, message);
            }
        }

        @Override
        public void onSuccess(Response<AccountDetail> response) {
            if (response == null) {
                onFailure(-1, "内部异常");
                return;
            }
            if (response.isSuccess()) {
                // Saving the phone before updateAccount means the last-phone key is written before
                // listeners hear of the new account.
                phone = response.data != null ? response.data.phone : null;
                if (phone != null) {
                    AccountStore.getInstance().savePhone(phone);
                }
                if (response.data != null) {
                    AccountInfo info = response.data.accountInfo;
                    // A null accountInfo is ignored by AccountStore.updateAccount but still passed
                    // to the caller as the result.
                    AccountStore.getInstance().updateAccount(info);
                    if (callback != null) {
                        callback.onSuccess(info);
                    }
                } else {
                    onFailure(-1, "内部异常,获取数据异常");
                }
            } else {
                onFailure(response.code, response.message);
            }
        }
    }
}
