package com.meta.android.mpg.mix.http;

/**
 * The outcome of one request: its parsed answer, or a failure of the transport itself.
 */
public abstract class ResultCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(int code, String message);
}
