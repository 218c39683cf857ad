package com.meta.android.mpg.mix.data;

public class BaseRepository {

    protected <T> void dispatchFailure(ResponseCallback<T> callback, int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }

    /**
     * A success hands on its data; anything else is a failure with the server's code and message.
     */
    protected <T> void dispatchResponse(ResponseCallback<T> callback, Response<T> response) {
        if (callback == null) {
            return;
        }
        if (response == null) {
            callback.onFailure(-1, "内部异常");
        } else if (response.isSuccess()) {
            callback.onSuccess(response.data);
        } else {
            callback.onFailure(response.code, response.message);
        }
    }
}
