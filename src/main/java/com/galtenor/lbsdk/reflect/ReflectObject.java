/*
 * Wraps one instance field of a target class, resolved once at construction with the static flag
 * false. get and set read or write it on the given object, and any failure comes back as a
 * RuntimeException through unwrap.
 */
package com.galtenor.lbsdk.reflect;

import java.lang.reflect.Field;

/**
 * An instance field of the target class.
 */
public class ReflectObject<T> {
    private final Field field;

    public ReflectObject(Class<?> target, Field mirror) throws NoSuchFieldException {
        field = ReflectMembers.field(target, mirror, false);
    }

    @SuppressWarnings("unchecked")
    public T get(Object obj) {
        try {
            return (T) field.get(obj);
        } catch (Exception e) {
            throw ReflectMembers.unwrap(e);
        }
    }

    public void set(Object obj, T value) {
        try {
            field.set(obj, value);
        } catch (Exception e) {
            throw ReflectMembers.unwrap(e);
        }
    }
}
