package com.meta.android.mpg.mix.data;

/**
 * The account server's answer: code 200 is a success with its data; any other code comes with a
 * message.
 */
public class Response<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }
}
