/*
 * Sends real-name requests through AccountApiImpl and passes each outcome to BaseRepository's
 * dispatch helpers. fetchAuthInfo and verify only choose a path, parameters and result type, then
 * call post; RealNameChecker uses the same post for its check.
 */
package com.meta.android.mpg.mix.realname;

import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.mix.account.AccountApiImpl;
import com.meta.android.mpg.mix.data.BaseRepository;
import com.meta.android.mpg.mix.data.Response;
import com.meta.android.mpg.mix.data.ResponseCallback;
import com.meta.android.mpg.mix.http.ResultCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The current account's real-name data on the server: the verified name and ID number, and the
 * verification itself. Callbacks come on the main thread.
 */
public class RealNameRepository extends BaseRepository {
    /**
     * Each repository builds its own AccountApiImpl.
     */
    private final AccountApiImpl api = new AccountApiImpl();

    public void fetchAuthInfo(ResponseCallback<RealNameResult.AuthInfo> callback) {
        post("/meta/realname/info", new HashMap<String, String>(), RealNameResult.AuthInfo.class, callback);
    }

    /**
     * Sends realName, cardNo and the source screen as form values; from becomes a string, for
     * example 2 becomes "2".
     */
    public void verify(String realName, String cardNo, int from, ResponseCallback<RealNameResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("realName", realName);
        params.put("cardNo", cardNo);
        params.put("from", String.valueOf(from));
        post("/meta/realname/verify", params, RealNameResult.class, callback);
    }

    <T> void post(String path, Map<String, String> params, Type type, final ResponseCallback<T> callback) {
        // The type tells the API what to parse the response's data as, for example
        // RealNameResult.AuthInfo.class for fetchAuthInfo; both outcomes are handed to
        // BaseRepository rather than to the callback directly.
        api.post(path, params, type, new ResultCallback<Response<T>>() {
            @Override
            public void onSuccess(Response<T> response) {
                dispatchResponse(callback, response);
            }

            @Override
            public void onFailure(int code, String message) {
                dispatchFailure(callback, code, message);
            }
        });
    }
}
