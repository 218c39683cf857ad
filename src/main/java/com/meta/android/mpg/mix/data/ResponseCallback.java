/*
 * Receives a repository result: the success data, or the code and message of a failure.
 */
package com.meta.android.mpg.mix.data;

public interface ResponseCallback<T> {

    void onSuccess(T data);

    void onFailure(int code, String message);
}
