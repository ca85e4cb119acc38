/*
 * Per-field JSON mapping: key name, conversion type, and nested host class and key; BoundField
 * treats the SerializedInfo.class defaults as unset.
 */
package com.ss.android.kvobj.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializedInfo {
    String value() default "";

    Class<?> sourceCls() default SerializedInfo.class;  // 特殊数据类型

    Class<?> hostCls() default SerializedInfo.class;  // 多层数据

    String hostName() default "";
}
