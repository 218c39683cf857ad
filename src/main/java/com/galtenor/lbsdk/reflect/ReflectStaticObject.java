/*
 * Wraps one static field of a target class, resolved once at construction with the static flag
 * true. get and set pass a null object, since a static field needs none, and failures come back
 * through unwrap.
 */
package com.galtenor.lbsdk.reflect;

import java.lang.reflect.Field;

/**
 * A static field of the target class.
 */
public class ReflectStaticObject<T> {
    private final Field field;

    public ReflectStaticObject(Class<?> target, Field mirror) throws NoSuchFieldException {
        field = ReflectMembers.field(target, mirror, true);
    }

    @SuppressWarnings("unchecked")
    public T get() {
        try {
            return (T) field.get(null);
        } catch (Exception e) {
            throw ReflectMembers.unwrap(e);
        }
    }

    public void set(T value) {
        try {
            field.set(null, value);
        } catch (Exception e) {
            throw ReflectMembers.unwrap(e);
        }
    }
}
