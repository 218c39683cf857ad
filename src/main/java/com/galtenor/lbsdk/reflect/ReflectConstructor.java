package com.galtenor.lbsdk.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * A constructor of the target class (no parameters unless an annotation gives them).
 */
public class ReflectConstructor<T> {
    private final Constructor<?> constructor;

    public ReflectConstructor(Class<?> target, Field mirror) throws Exception {
        constructor = ReflectMembers.constructor(target, mirror);
    }

    @SuppressWarnings("unchecked")
    public T newInstance(Object... args) {
        try {
            return (T) constructor.newInstance(args);
        } catch (Exception e) {
            throw ReflectMembers.unwrap(e);
        }
    }
}
