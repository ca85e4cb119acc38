/*
 * Parses a held string into the type a TypeWrapper names, and chooses between plain text and
 * parsed JSON for output. Scalars use the standard parse methods, byte arrays are Base64-decoded,
 * and containers are parsed as JSON text and then handed to JsonArrayValueWrapper or
 * JsonObjectValueWrapper, so "[1,2]" with a List of Integer target follows the same path as a
 * JSONArray value. IKVObject targets go to KV.fromJson. A JSON parse failure is printed and the
 * method falls through to null.
 */
package com.ss.android.kvobj.value;

import android.util.Base64;
import android.util.SparseArray;

import com.ss.android.kvobj.KV;
import com.ss.android.kvobj.object.IKVObject;
import com.ss.android.kvobj.utils.ReflectUtils;
import com.ss.android.kvobj.utils.TypeWrapper;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringValueWrapper extends BaseValueWrapper {

    private String mValue;

    public StringValueWrapper(String value) {
        super();
        this.mValue = value;
    }

    @Override
    public Object toObjectValue(TypeWrapper type) {
        Class<?> fieldType = type.getRawClass();
        if (fieldType == Boolean.class || fieldType == boolean.class) {
            // parseBoolean gives true only for "true" in any letter case; any other text,
            // including "1", gives false.
            return Boolean.parseBoolean(mValue);
        } else if (fieldType == Byte.class || fieldType == byte.class) {
            // The number parses throw NumberFormatException on text like "abc" or on an
            // out-of-range value such as "300" for a byte; nothing in this method catches it.
            return Byte.parseByte(mValue);
        } else if (fieldType == Character.class || fieldType == char.class) {
            // Takes only the first character, so "xyz" gives 'x'; an empty string throws
            // StringIndexOutOfBoundsException.
            return mValue.charAt(0);
        } else if (fieldType == Short.class || fieldType == short.class) {
            return Short.parseShort(mValue);
        } else if (fieldType == Integer.class || fieldType == int.class) {
            return Integer.parseInt(mValue);
        } else if (fieldType == Long.class || fieldType == long.class) {
            return Long.parseLong(mValue);
        } else if (fieldType == Float.class || fieldType == float.class) {
            return Float.parseFloat(mValue);
        } else if (fieldType == Double.class || fieldType == double.class) {
            return Double.parseDouble(mValue);
        } else if (fieldType == char[].class) {
            return mValue.toCharArray();
        } else if (fieldType == byte[].class) {
            // NO_WRAP matches Base64 text without line breaks; malformed Base64 makes decode throw
            // IllegalArgumentException.
            return Base64.decode(mValue, Base64.NO_WRAP);
        } else if (fieldType == String.class) {
            return mValue;
        } else if (fieldType.isArray()
                || ReflectUtils.isSubClass(fieldType, List.class)
                || ReflectUtils.isSubClass(fieldType, Queue.class)
                || ReflectUtils.isSubClass(fieldType, Set.class)) {
            // Array, List, Queue and Set targets expect JSON array text, which is then converted
            // element by element.
            try {
                JsonArrayValueWrapper sourceValue = new JsonArrayValueWrapper(
                        new JSONArray(mValue));
                return sourceValue.toObjectValue(type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (ReflectUtils.isSubClass(fieldType, Map.class)
                || ReflectUtils.isSubClass(fieldType, SparseArray.class)) {
            // Map and SparseArray targets expect JSON object text; for a SparseArray the keys must
            // be integer strings to be kept.
            try {
                JsonObjectValueWrapper sourceValue = new JsonObjectValueWrapper(
                        new JSONObject(mValue));
                return sourceValue.toObjectValue(type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (ReflectUtils.isSubClass(fieldType, IKVObject.class)) {
            return KV.fromJson(mValue, fieldType);
        } else if (fieldType == JSONObject.class) {
            try {
                return new JSONObject(mValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (fieldType == JSONArray.class) {
            try {
                return new JSONArray(mValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Object toJsonValue(TypeWrapper type) {
        Class<?> fieldType = type.getRawClass();
        // Only JSONObject and JSONArray targets get parsed JSON; any other target, and any text
        // that fails to parse, gets the string itself back.
        if (fieldType == JSONObject.class) {
            try {
                return new JSONObject(mValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (fieldType == JSONArray.class) {
            try {
                return new JSONArray(mValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mValue;
    }

}
