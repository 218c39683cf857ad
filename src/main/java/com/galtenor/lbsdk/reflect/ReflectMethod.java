/*
 * Wraps one instance method of a target class, looked up by ReflectMembers when the wrapper is
 * built, so a missing method fails at construction. Each call invokes it on the given receiver and
 * rethrows failures unwrapped.
 */
package com.galtenor.lbsdk.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * An instance method of the target class; call returns its result.
 */
public class ReflectMethod<T> {
    private final Method method;

    public ReflectMethod(Class<?> target, Field mirror) throws Exception {
        method = ReflectMembers.method(target, mirror, false);
    }

    @SuppressWarnings("unchecked")
    public T call(Object receiver, Object... args) {
        try {
            return (T) method.invoke(receiver, args);
        } catch (Exception e) {
            throw ReflectMembers.unwrap(e);
        }
    }
}
