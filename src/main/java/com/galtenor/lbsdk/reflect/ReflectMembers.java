/*
 * Resolves the real field, method or constructor of a target class that a mirror field stands for.
 * It is shared by the five Reflect wrappers. Fields and methods are searched from the target up
 * through its superclasses. Matching on the static modifier tells a static member apart from an
 * instance member of the same name. Each member is made accessible once, at lookup, and later call
 * failures go through unwrap.
 */
package com.galtenor.lbsdk.reflect;

import android.util.Pair;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Finds the target's member that a mirror field stands for: a field or method of the same name as
 * the mirror field unless an annotation names it, searched up the class's superclasses.
 */
class ReflectMembers {

    static Field field(Class<?> target, Field mirror, boolean isStatic) throws NoSuchFieldException {
        for (Class<?> c = target; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(mirror.getName());
                // A same-named field with the wrong static-ness is skipped, and the search goes on
                // to the superclass.
                if (Modifier.isStatic(f.getModifiers()) == isStatic) {
                    f.setAccessible(true);
                    return f;
                }
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(target.getName() + "." + mirror.getName());
    }

    static Method method(Class<?> target, Field mirror, boolean isStatic) throws Exception {
        String name = mirror.getName();
        Class[] args = null;
        // With no annotation, args stays null and the first method with that name and static-ness
        // is taken, whatever its parameters.
        if (mirror.isAnnotationPresent(MethodParams.class) || mirror.isAnnotationPresent(MethodParamSpecs.class)) {
            Pair<String, Class[]> parsed = ReflectHelper.parseAnnotations(mirror);
            // An empty annotation name keeps the mirror field's own name.
            if (parsed.first.length() > 0) {
                name = parsed.first;
            }
            args = parsed.second;
        }
        for (Class<?> c = target; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) == isStatic
                        && (args == null || java.util.Arrays.equals(m.getParameterTypes(), args))) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(target.getName() + "." + name);
    }

    static Constructor<?> constructor(Class<?> target, Field mirror) throws Exception {
        Class[] args = new Class[0];
        if (mirror.isAnnotationPresent(MethodParams.class) || mirror.isAnnotationPresent(MethodParamSpecs.class)) {
            args = ReflectHelper.parseAnnotations(mirror).second;
        }
        // Only the target's own constructors are checked, not those of its superclasses. With no
        // annotation, the target must have a no-argument constructor.
        Constructor<?> c = target.getDeclaredConstructor(args);
        c.setAccessible(true);
        return c;
    }

    /**
     * Rethrows what the called member threw, unwrapped.
     */
    static RuntimeException unwrap(Exception e) {
        // Field.get and Field.set throw directly, so the exception itself is used. Failures from
        // invoke or newInstance arrive wrapped in InvocationTargetException, so its cause is taken
        // instead.
        Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            // Errors are thrown here rather than returned, because the return type only allows
            // RuntimeException.
            throw (Error) cause;
        }
        return new RuntimeException(cause);
    }
}
