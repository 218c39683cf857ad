/*
 * Sends each account endpoint as one form POST. The typed methods below build their fields with
 * form. post then runs request on the ThreadPool executor, parses the body with Gson as a Response
 * of the given data type, and posts the outcome back through the main Handler. The token is read
 * from AccountManager when post is called, not when the request runs, so a request made before a
 * login finishes carries the earlier token or none. Any exception, including one from parsing,
 * ends as onFailure(-1, …), and so does a null parse result. Any non-null Response goes to
 * onSuccess, whatever its code.
 */
package com.meta.android.mpg.mix.account;

import com.google.gson.reflect.TypeToken;
import com.meta.android.mpg.mix.model.AccountDetail;
import com.meta.android.mpg.mix.model.AccountRequest;
import com.meta.android.mpg.mix.data.Response;
import com.meta.android.mpg.mix.http.ResultCallback;
import com.meta.android.mpg.mix.model.AccountConfig;
import com.meta.android.mpg.mix.model.AccountStatus;
import com.meta.android.mpg.mix.util.GsonUtil;
import com.meta.android.mpg.mix.util.HandlerUtil;
import com.meta.android.mpg.mix.util.LogUtil;
import com.meta.android.mpg.mix.util.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The account server's HTTP API: each call posts a form to HOST + its path on the worker thread,
 * with the current account's token in the "token" header, and answers on the main thread with the
 * server's {code, message, data}. A request that gets no answer fails with -1.
 */
public class AccountApiImpl implements AccountApi {
    /** The account server. */
    public static String HOST = "https://account.app.example";

    /**
     * Takes alternating keys and values. Pairs with a null value are dropped, and an odd trailing
     * key is ignored. Example: form("phone", "1", "code", null) gives {phone=1}. The LinkedHashMap
     * keeps the fields in argument order in the body.
     */
    private static Map<String, String> form(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                map.put(pairs[i], pairs[i + 1]);
            }
        }
        return map;
    }

    /**
     * Posts params to HOST + path; the data of the answer is read as dataType.
     */
    public <T> void post(final String path, final Map<String, String> params, Type dataType, final ResultCallback<Response<T>> callback) {
        // Builds Response<dataType> at run time, because T is erased and Gson needs the full type
        // to fill data.
        final Type type = TypeToken.getParameterized(Response.class, dataType).getType();
        // Null when nobody is logged in, and then request sends no token header.
        final String token = AccountManager.getInstance().getAccountInfo().token;
        ThreadPool.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response = null;
                try {
                    response = GsonUtil.fromJson(request(path, params, token), type);
                } catch (Exception e) {
                    LogUtil.e("account api", path, e);
                }
                final Response<T> result = response;
                HandlerUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            // The message is a fixed text; the real cause appears only in the log.
                            callback.onFailure(-1, "网络异常，请稍后重试");
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    private static String request(String path, Map<String, String> params, String token) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are URL-encoded as UTF-8, and URLEncoder turns spaces into +, which
            // form bodies accept.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(HOST + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (token != null) {
                connection.setRequestProperty("token", token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Codes of 400 and up read the error stream, so a server error body still reaches Gson
            // and can arrive as a parsed Response rather than a failure. getErrorStream can return
            // null, and then the body read is empty.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads the whole body into memory in 4096-byte chunks.
            while (in != null && (n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            // disconnect runs both after a successful read and when any step above throws.
            connection.disconnect();
        }
    }

    @Override
    public void queryStatus(String phone, String json, ResultCallback<Response<AccountStatus>> callback) {
        post("/account/status", form("phone", phone, "data", json), AccountStatus.class, callback);
    }

    @Override
    public void submitAccount(AccountRequest type, String phone, ResultCallback<Response<Boolean>> callback) {
        // A null type leaves the type field out instead of sending the text "null".
        post("/account/sms/send", form("type", type == null ? null : type.name(), "phone", phone), Boolean.class, callback);
    }

    @Override
    public void fetchToken(ResultCallback<Response<String>> callback) {
        // Sends an empty body, so the token in the header is the only input.
        post("/account/token/refresh", form(), String.class, callback);
    }

    @Override
    public void queryDetail(String json, ResultCallback<Response<AccountConfig>> callback) {
        post("/account/config", form("data", json), AccountConfig.class, callback);
    }

    @Override
    public void loginByPassword(String account, String password, ResultCallback<Response<AccountDetail>> callback) {
        post("/account/login/password", form("account", account, "password", password), AccountDetail.class, callback);
    }

    /**
     * Login with a stored account's uid and token.
     */
    @Override
    public void loginWithToken(String uid, String accessToken, String json, ResultCallback<Response<AccountDetail>> callback) {
        // json goes in the data field, and a null json is left out by form.
        post("/account/login/token", form("uid", uid, "accessToken", accessToken, "data", json), AccountDetail.class, callback);
    }

    /**
     * Binds the phone to the current account with a BIND_PHONE code sent to it.
     */
    @Override
    public void bindPhone(String phoneNumber, String code, ResultCallback<Response<AccountDetail>> callback) {
        post("/account/phone/bind", form("phone", phoneNumber, "code", code), AccountDetail.class, callback);
    }

    /**
     * text: {"code": a code sent to the phone, "password": the new password}.
     */
    @Override
    public void resetPassword(String phoneNumber, String text, ResultCallback<Response<AccountDetail>> callback) {
        // text is sent as the data field unchanged; the caller builds its JSON.
        post("/account/password/reset", form("phone", phoneNumber, "data", text), AccountDetail.class, callback);
    }

    /**
     * Login with an account name or phone and its password, or a phone and a LOGIN code sent to it.
     */
    @Override
    public void loginByAccount(String user, String password, ResultCallback<Response<AccountDetail>> callback) {
        post("/account/login/account", form("user", user, "password", password), AccountDetail.class, callback);
    }

    /**
     * Login, or sign-up of a new phone, with a LOGIN code sent to the phone.
     */
    @Override
    public void loginByPhone(String phone, String code, ResultCallback<Response<AccountDetail>> callback) {
        post("/account/login/phone", form("phone", phone, "code", code), AccountDetail.class, callback);
    }
}
