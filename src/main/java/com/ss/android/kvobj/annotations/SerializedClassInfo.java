/*
 * Runtime-visible type annotation carrying a list of classes, empty by default.
 */
package com.ss.android.kvobj.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 序列化类的相关信息
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SerializedClassInfo {
    Class[] value() default {};
}
