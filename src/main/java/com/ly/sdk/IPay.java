package com.ly.sdk;

/**
 * Channel pay plugin (type 2).
 */
public interface IPay {
    boolean isSupportMethod(String methodName);

    void pay(PayParams data);
}
