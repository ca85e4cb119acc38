/*
 * Carries an int between JSON and fields, picking the cast by the field's raw class. Targets other
 * than the listed primitives, wrappers, char[], byte[] and String give null. toJsonValue returns
 * the boxed int and ignores the type.
 */
package com.ss.android.kvobj.value;

import com.ss.android.kvobj.utils.TypeWrapper;

/**
 * Converts an int to any primitive, its wrapper, char[], byte[] or String. Any other target gives
 * null.
 */
public class IntValueWrapper extends BaseValueWrapper {

    private int mValue;

    public IntValueWrapper(int value) {
        super();
        this.mValue = value;
    }

    @Override
    public Object toObjectValue(TypeWrapper type) {
        Class<?> fieldType = type.getRawClass();
        if (fieldType == Boolean.class || fieldType == boolean.class) {
            return (byte) mValue != 0;
        } else if (fieldType == Byte.class || fieldType == byte.class) {
            // Keeps the low eight bits: 300 becomes 44 (300 - 256).
            return (byte) mValue;
        } else if (fieldType == Character.class || fieldType == char.class) {
            return (char) mValue;
        } else if (fieldType == Short.class || fieldType == short.class) {
            // Keeps the low sixteen bits: 70000 becomes 4464 (70000 - 65536).
            return (short) mValue;
        } else if (fieldType == Integer.class || fieldType == int.class) {
            return mValue;
        } else if (fieldType == Long.class || fieldType == long.class) {
            return (long) mValue;
        } else if (fieldType == Float.class || fieldType == float.class) {
            // Ints above 2^24 may round: 16777217 becomes 16777216.0.
            return (float) mValue;
        } else if (fieldType == Double.class || fieldType == double.class) {
            return (double) mValue;
        } else if (fieldType == char[].class) {
            return String.valueOf(mValue).toCharArray();
        } else if (fieldType == byte[].class) {
            // getBytes encodes the decimal text in the default charset; digits and '-' each come
            // out as one byte.
            return String.valueOf(mValue).getBytes();
        } else if (fieldType == String.class) {
            return String.valueOf(mValue);
        } else {
            return null;
        }
    }

    @Override
    public Integer toJsonValue(TypeWrapper type) {
        return mValue;
    }

}
