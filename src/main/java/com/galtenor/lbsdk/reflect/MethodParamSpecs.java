package com.galtenor.lbsdk.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a mirror field: the target's method name and parameter types, some of them given by class
 * name (for types the mirror can't import).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MethodParamSpecs {
    String name() default "";

    ParamSpec[] value();
}
