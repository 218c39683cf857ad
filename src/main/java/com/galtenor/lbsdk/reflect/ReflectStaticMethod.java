/*
 * Wraps one static method of a target class, found at construction. call invokes it with a null
 * receiver, and failures are rethrown through unwrap, so callers see the method's own exception.
 */
package com.galtenor.lbsdk.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A static method of the target class; call returns its result.
 */
public class ReflectStaticMethod<T> {
    private final Method method;

    public ReflectStaticMethod(Class<?> target, Field mirror) throws Exception {
        method = ReflectMembers.method(target, mirror, true);
    }

    @SuppressWarnings("unchecked")
    public T call(Object... args) {
        try {
            return (T) method.invoke(null, args);
        } catch (Exception e) {
            throw ReflectMembers.unwrap(e);
        }
    }
}
