/*
 * Per-field metadata read once by reflection, including the settings from an optional
 * SerializedInfo annotation.
 */
package com.ss.android.kvobj.utils;

import android.text.TextUtils;

import com.ss.android.kvobj.annotations.SerializedInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class BoundField {
    public final Field field;
    public final Type type;
    public final String name;
    public final String serializedName;

    public final Class<?> sourceCls;  // 特殊数据类型

    public final Class<?> hostCls;  // 多层数据
    public final String hostName;

    public BoundField(final Field f) {
        // Lets KV read and write private fields.
        f.setAccessible(true);
        field = f;
        type = f.getGenericType();
        name = f.getName();

        final SerializedInfo info = f.getAnnotation(SerializedInfo.class);

        if (info != null) {
            final String value = info.value();
            // An empty value keeps the Java field name as the JSON key.
            serializedName = TextUtils.isEmpty(value) ? name : value;

            final Class<?> sourceClass = info.sourceCls();
            // The annotation's own class is the default, and any annotation type is treated as
            // unset and becomes null.
            sourceCls = sourceClass.isAnnotation() ? null : sourceClass;

            final Class<?> hostClass = info.hostCls();
            hostCls = hostClass.isAnnotation() ? null : hostClass;
            hostName = info.hostName();
        } else {
            serializedName = name;

            sourceCls = null;

            hostCls = null;
            // Without the annotation no nesting or type override applies.
            hostName = null;
        }
    }
}
