/*
 * Converts a held short to the primitive, boxed type, char array, byte array or String that the
 * target raw class names, and returns it boxed as a Short for JSON; unsupported targets give null.
 * Widening to int, long, float or double is exact.
 */
package com.ss.android.kvobj.value;

import com.ss.android.kvobj.utils.TypeWrapper;

public class ShortValueWrapper extends BaseValueWrapper {

    private short mValue;

    public ShortValueWrapper(short value) {
        super();
        this.mValue = value;
    }

    @Override
    public Object toObjectValue(TypeWrapper type) {
        Class<?> fieldType = type.getRawClass();
        if (fieldType == Boolean.class || fieldType == boolean.class) {
            return (byte) mValue != 0;
        } else if (fieldType == Byte.class || fieldType == byte.class) {
            return (byte) mValue;
        } else if (fieldType == Character.class || fieldType == char.class) {
            return (char) mValue;
        } else if (fieldType == Short.class || fieldType == short.class) {
            return mValue;
        } else if (fieldType == Integer.class || fieldType == int.class) {
            return (int) mValue;
        } else if (fieldType == Long.class || fieldType == long.class) {
            return (long) mValue;
        } else if (fieldType == Float.class || fieldType == float.class) {
            return (float) mValue;
        } else if (fieldType == Double.class || fieldType == double.class) {
            return (double) mValue;
        } else if (fieldType == char[].class) {
            return String.valueOf(mValue).toCharArray();
        } else if (fieldType == byte[].class) {
            // These are the bytes of the decimal text, e.g. -5 yields the bytes of "-5", not the
            // two bytes of the short.
            return String.valueOf(mValue).getBytes();
        } else if (fieldType == String.class) {
            return String.valueOf(mValue);
        } else {
            return null;
        }
    }

    @Override
    public Short toJsonValue(TypeWrapper type) {
        return mValue;
    }

}
