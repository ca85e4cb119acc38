/*
 * Chooses the wrapper class for a runtime value by testing its type in a fixed order, and is the
 * entry point each wrapper uses to recurse into nested values. Boxed primitives come first, then
 * List, Queue, Set, arrays, SparseArray, Map, text and the two org.json types. A Serializable
 * object that matches nothing earlier is serialized with ObjectOutputStream and wrapped as a byte
 * array. Null, serialization failures and all remaining values go into an ObjectValueWrapper,
 * which passes them through unchanged.
 */
package com.ss.android.kvobj.value;

import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ValueWrapperFactory {

    public static BaseValueWrapper wrap(Object value) {
        if (value == null) {
            // Null still gets a wrapper, so callers can chain toObjectValue or toJsonValue without
            // a null check.
            return new ObjectValueWrapper(null);
        } else if (value instanceof Boolean) {
            return new BoolValueWrapper((Boolean) value);
        } else if (value instanceof Byte) {
            return new ByteValueWrapper((Byte) value);
        } else if (value instanceof Character) {
            return new CharValueWrapper((Character) value);
        } else if (value instanceof Short) {
            return new ShortValueWrapper((Short) value);
        } else if (value instanceof Integer) {
            return new IntValueWrapper((Integer) value);
        } else if (value instanceof Long) {
            return new LongValueWrapper((Long) value);
        } else if (value instanceof Float) {
            return new FloatValueWrapper((Float) value);
        } else if (value instanceof Double) {
            return new DoubleValueWrapper((Double) value);
        } else if (value instanceof List) {
            // List is tested before Queue, so a class implementing both, such as LinkedList, takes
            // the list path.
            return new ListValueWrapper((List<?>) value);
        } else if (value instanceof Queue) {
            return new QueueValueWrapper((Queue<?>) value);
        } else if (value instanceof Set) {
            return new SetValueWrapper((Set<?>) value);
        } else if (value.getClass().isArray()) {
            return new ArrayValueWrapper(value);
        } else if (value instanceof SparseArray) {
            return new SparseArrayValueWrapper(
                    (SparseArray<?>) value);
        } else if (value instanceof Map) {
            return new MapValueWrapper((Map<String, ?>) value);
        } else if (value instanceof String || value instanceof CharSequence) {
            // Any CharSequence, such as a StringBuilder, is flattened to a String with toString.
            return new StringValueWrapper(value.toString());
        } else if (value instanceof JSONObject) {
            return new JsonObjectValueWrapper((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return new JsonArrayValueWrapper((JSONArray) value);
        } else if (value instanceof Serializable) {
            // Serializable values are wrapped as their serialized bytes
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(value);
                // flush pushes buffered object data into the byte stream before toByteArray reads
                // it; without it the captured bytes could be incomplete.
                oos.flush();
                byte[] data = baos.toByteArray();
                return new ArrayValueWrapper(data);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The streams are closed in the finally block on both the success and failure
                // paths; errors while closing are only printed.
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached only when serialization threw, so the original object is passed through
            // unchanged instead.
            return new ObjectValueWrapper(value);
        } else {
            return new ObjectValueWrapper(value);
        }
    }

}
