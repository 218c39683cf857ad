package com.ly.sdk;

/**
 * Event plugin (type 10).
 */
public interface IEvent {
    void addEventPlugin();

    boolean isSupportMethod(String methodName);
}
