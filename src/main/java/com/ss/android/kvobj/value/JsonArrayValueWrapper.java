/*
 * Converts a held JSONArray into the Java shape a TypeWrapper asks for, or hands it back unchanged
 * as JSON. toObjectValue picks a target by raw class: Java arrays first, then Collection, Map and
 * SparseArray targets that need type arguments, then JSONArray or String when no type arguments
 * are given. Each element is rewrapped through ValueWrapperFactory.wrap and converted against a
 * member type, so nested values recurse through the other wrappers. Elements that convert to null
 * are skipped rather than stored.
 */
package com.ss.android.kvobj.value;

import android.util.SparseArray;

import com.ss.android.kvobj.utils.KVUtils;
import com.ss.android.kvobj.utils.ReflectUtils;
import com.ss.android.kvobj.utils.TypeWrapper;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.json.JSONArray;

public class JsonArrayValueWrapper extends BaseValueWrapper {

    /**
     * The JSONArray used by both conversions; toJsonValue returns this same reference.
     */
    private JSONArray mValue;

    public JsonArrayValueWrapper(JSONArray value) {
        super();
        this.mValue = value;
    }

    @Override
    public Object toObjectValue(TypeWrapper type) {
        Class<?> fieldClass = type.getRawClass();
        Type[] types = type.getTypeArgs();
        int count = mValue.length();
        // Arrays are handled before the type-argument check because an array target carries its
        // element type in getComponentType rather than in type arguments.
        if (fieldClass.isArray()) {
            Class<?> arrayMemberClass = fieldClass.getComponentType();
            TypeWrapper memberType = new TypeWrapper(arrayMemberClass);
            // Array.newInstance fills every slot with a default, so a slot whose element converts
            // to null keeps null for object arrays, or zero or false for primitive ones.
            Object arrayObject = Array.newInstance(arrayMemberClass, count);
            for (int i = 0; i < count; i++) {
                Object object = mValue.opt(i);
                Object tempObject = ValueWrapperFactory.wrap(object)
                        .toObjectValue(memberType);
                if (tempObject != null) {
                    Array.set(arrayObject, i, tempObject);
                }
            }
            return arrayObject;
        } else {
            // The parameterized targets below need at least the first type argument, which serves
            // as the element type for collections and sparse arrays.
            if (!KVUtils.isEmptyArray(types)) {
                TypeWrapper memberType = new TypeWrapper(types[0]);
                if (ReflectUtils.isSubClass(fieldClass, Collection.class)) {
                    Collection<Object> collection = null;
                    if (ReflectUtils.isSubClass(fieldClass, List.class)) {
                        collection = ReflectUtils.newListInstance(type, count);
                    } else if (ReflectUtils.isSubClass(fieldClass, Set.class)) {
                        collection = ReflectUtils.newSetInstance(type, count);
                    } else if (ReflectUtils.isSubClass(fieldClass, Queue.class)) {
                        collection = ReflectUtils.newQueueInstance(type, count);
                    }
                    // A Collection target that is not a List, Set or Queue, or one the
                    // ReflectUtils factories do not build, yields null.
                    if (collection == null) {
                        return null;
                    }
                    for (int i = 0; i < count; i++) {
                        Object object = mValue.opt(i);
                        Object tempObject = ValueWrapperFactory.wrap(object)
                                .toObjectValue(memberType);
                        if (tempObject != null) {
                            collection.add(tempObject);
                        }
                    }
                    return collection;
                } else if (ReflectUtils.isSubClass(fieldClass, Map.class)) {
                    // Each array index becomes a string key, so ["a","b"] becomes
                    // {"0":"a","1":"b"}.
                    Map<String, Object> map = ReflectUtils.newMapInstance(type, count);
                    if (map != null) {
                        // The value type is the second type argument, as for a JSONObject.
                        TypeWrapper valueType = new TypeWrapper(types[1]);
                        for (int i = 0; i < count; i++) {
                            Object object = mValue.opt(i);
                            Object tempObject = ValueWrapperFactory.wrap(object)
                                    .toObjectValue(valueType);
                            if (tempObject != null) {
                                map.put(String.valueOf(i), tempObject);
                            }
                        }
                    }
                    return map;
                } else if (ReflectUtils
                        .isSubClass(fieldClass, SparseArray.class)) {
                    // Indices are kept as keys, so a skipped null element leaves a gap instead of
                    // shifting later entries down.
                    SparseArray<Object> array = new SparseArray<Object>(count);
                    for (int i = 0; i < count; i++) {
                        Object object = mValue.opt(i);
                        Object tempObject = ValueWrapperFactory.wrap(object)
                                .toObjectValue(memberType);
                        if (tempObject != null) {
                            array.put(i, tempObject);
                        }
                    }
                    return array;
                }
            } else {
                // With no type arguments, only a JSONArray target, returned as is, or a String
                // target, given the array's JSON text, is supported; anything else falls through
                // to null.
                if (ReflectUtils.isSubClass(fieldClass, JSONArray.class)) {
                    return mValue;
                } else if (fieldClass == String.class) {
                    return mValue.toString();
                }
            }
        }
        return null;
    }

    @Override
    public JSONArray toJsonValue(TypeWrapper type) {
        return mValue;
    }

}
