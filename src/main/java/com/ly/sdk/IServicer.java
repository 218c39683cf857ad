/*
 * Declares the customer service plugin: a support check, then showing the service screen or float
 * for a user, and hiding the float.
 */
package com.ly.sdk;

/**
 * Customer service plugin (type 8).
 */
public interface IServicer {
    boolean isSupportMethod(String methodName);

    boolean supportServicer();

    void showServicer(UserExtraData userdata);

    void showServicerFloat(UserExtraData userdata);

    void hidekffloat();
}
