package com.galtenor.lbsdk.reflect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Parameter types of a MethodParamSpecs: type 0 takes classes, type 1 takes class names in strings.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamSpec {
    int type() default 0;

    Class[] classes() default {};

    String[] strings() default {};
}
