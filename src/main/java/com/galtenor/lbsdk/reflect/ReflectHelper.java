/*
 * Fills static handle fields on a mirror class with reflection handles that are bound to a target
 * class. It also reads a field's annotation into a pair of method name and parameter classes.
 * bindStaticFieldsByName loads the target class by name and then runs bindStaticFields.
 */
package com.galtenor.lbsdk.reflect;

import android.util.Pair;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ReflectHelper {

    /**
     * 解析字段上注解中的方法名和参数类型。
     */
    public static Pair<String, Class[]> parseAnnotations(Field field)
        throws ClassNotFoundException, NoSuchMethodException {
        String name;
        Class[] args;
        // When a field carries both annotations, MethodParams is used.
        if (field.isAnnotationPresent(MethodParams.class)) {
            MethodParams annotation = field.getAnnotation(MethodParams.class);
            name = annotation.name();
            args = annotation.value();
        } else if (field.isAnnotationPresent(MethodParamSpecs.class)) {
            MethodParamSpecs annotation = field.getAnnotation(MethodParamSpecs.class);
            ParamSpec[] listOfArgs = annotation.value();
            List<Class> argList = new ArrayList<>();
            // Classes are added in spec order. For example, the specs [{type 0, int.class}, {type
            // 1, "java.lang.String"}] give args [int, String]. A spec of any other type adds
            // nothing. A class name that cannot be loaded throws ClassNotFoundException out of
            // this method.
            for (int i=0; i<listOfArgs.length; i++) {
                ParamSpec param = listOfArgs[i];
                // type 0: classes given directly, type 1: classes given by name
                if (param.type() == 0) {
                    Class[] argClasses = param.classes();
                    for (int j=0; j<argClasses.length; j++) {
                        argList.add(argClasses[j]);
                    }
                } else if (param.type() == 1) {
                    String[] argClassNames = param.strings();
                    for (int j=0; j<argClassNames.length; j++) {
                        argList.add(Class.forName(argClassNames[j]));
                    }
                }
            }
            name = annotation.name();
            args = argList.toArray(new Class[argList.size()]);
        } else {
            // A field with neither annotation is reported as a missing method, named after the
            // field.
            throw new NoSuchMethodException(field.getName());
        }
        return new Pair<>(name, args);
    }

    public static Class bindStaticFields(Class mirror,
           Class dest) {
        Field[] fields = mirror.getDeclaredFields();
        if (fields != null) {
            if (fields.length == 0) {
                return dest;
            }
            for (Field field : fields) {
                Class type = field.getType();
                // Only static fields are bound, because field.set(null, ...) has no instance to
                // write into.
                if ((field.getModifiers() & Modifier.STATIC) != 0) {
                    try {
                        Object handle = null;
                        if (type == ReflectObject.class) {
                            handle = new ReflectObject<>(dest, field);
                        } else if (type == ReflectStaticObject.class) {
                            handle = new ReflectStaticObject<>(dest, field);
                        } else if (type == ReflectMethod.class) {
                            handle = new ReflectMethod<>(dest, field);
                        } else if (type == ReflectStaticMethod.class) {
                            handle = new ReflectStaticMethod<>(dest, field);
                        } else if (type == ReflectConstructor.class) {
                            handle = new ReflectConstructor<>(dest, field);
                        }
                        if (handle != null) {
                            // setAccessible lets private mirror fields be written. If building the
                            // handle or setting the field throws, that field keeps its old value
                            // and the loop goes on to the next field.
                            field.setAccessible(true);
                            field.set(null, handle);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return dest;
    }

    /**
     * Returns the target class after binding, or null if the class cannot be loaded.
     */
    public static Class bindStaticFieldsByName(Class mirror,
           String fullClassName) {
        try {
            Class dest = Class.forName(fullClassName);
            return bindStaticFields(mirror, dest);
        } catch (Exception e) {
        }
        return null;
    }
}
