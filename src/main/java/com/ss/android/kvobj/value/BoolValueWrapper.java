/*
 * Carries a boolean between JSON and fields. toObjectValue picks the conversion by comparing the
 * field's raw class with each primitive and wrapper class in turn. toJsonValue returns the value
 * boxed, whatever the type.
 */
package com.ss.android.kvobj.value;

import com.ss.android.kvobj.utils.TypeWrapper;

/**
 * Converts a boolean to any primitive, its wrapper, char[], byte[] or String. Any other target
 * gives null.
 */
public class BoolValueWrapper extends BaseValueWrapper {

    private boolean mValue;

    public BoolValueWrapper(boolean value) {
        super();
        this.mValue = value;
    }

    @Override
    public Object toObjectValue(TypeWrapper type) {
        // Matching uses ==, so a field typed Object, Number or Serializable falls through to null
        // rather than taking the Boolean.
        Class<?> fieldType = type.getRawClass();
        // true counts as 1 and false as 0 for number and char targets.
        int number = mValue ? 1 : 0;
        if (fieldType == Boolean.class || fieldType == boolean.class) {
            return mValue;
        } else if (fieldType == Byte.class || fieldType == byte.class) {
            return (byte) number;
        } else if (fieldType == Character.class || fieldType == char.class) {
            return (char) number;
        } else if (fieldType == Short.class || fieldType == short.class) {
            return (short) number;
        } else if (fieldType == Integer.class || fieldType == int.class) {
            return number;
        } else if (fieldType == Long.class || fieldType == long.class) {
            return (long) number;
        } else if (fieldType == Float.class || fieldType == float.class) {
            return (float) number;
        } else if (fieldType == Double.class || fieldType == double.class) {
            return (double) number;
        } else if (fieldType == char[].class) {
            // Text targets use String.valueOf, so true gives the characters or default-charset
            // bytes of "true", not a single 1.
            return String.valueOf(mValue).toCharArray();
        } else if (fieldType == byte[].class) {
            return String.valueOf(mValue).getBytes();
        } else if (fieldType == String.class) {
            return String.valueOf(mValue);
        } else {
            return null;
        }
    }

    @Override
    public Boolean toJsonValue(TypeWrapper type) {
        // The type is not consulted; JSON always gets a Boolean.
        return mValue;
    }

}
