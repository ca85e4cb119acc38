/*
 * Turns a held JSONObject into a Map, SparseArray, IKVObject, JSONObject or its JSON text,
 * depending on the raw class of the requested type, and returns it unchanged for JSON output. Map
 * and SparseArray targets walk the object's keys, rewrap each value through
 * ValueWrapperFactory.wrap, convert it against a type argument, and drop values that convert to
 * null. IKVObject targets are passed whole to KV.fromJson.
 */
package com.ss.android.kvobj.value;

import android.util.SparseArray;

import com.ss.android.kvobj.KV;
import com.ss.android.kvobj.object.IKVObject;
import com.ss.android.kvobj.utils.ReflectUtils;
import com.ss.android.kvobj.utils.TypeWrapper;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonObjectValueWrapper extends BaseValueWrapper {

    private JSONObject mValue;

    public JsonObjectValueWrapper(JSONObject value) {
        super();
        this.mValue = value;
    }

    @Override
    public Object toObjectValue(TypeWrapper type) {
        Class<?> fieldClass = type.getRawClass();
        Type[] types = type.getTypeArgs();
        if (ReflectUtils.isSubClass(fieldClass, Map.class)) {
            Map<String, Object> map = ReflectUtils.newMapInstance(type, mValue.length());
            if (map != null) {
                // Map values take the second type argument, the first being the key type; keys are
                // copied over as the JSON strings.
                TypeWrapper memberType = new TypeWrapper(types[1]);
                Iterator<String> iterator = mValue.keys();
                while (iterator.hasNext()) {
                    String keyString = iterator.next();
                    Object object = mValue.opt(keyString);
                    Object tempObject = ValueWrapperFactory.wrap(object)
                            .toObjectValue(memberType);
                    if (tempObject != null) {
                        map.put(keyString, tempObject);
                    }
                }
            }
            return map;
        } else if (fieldClass == SparseArray.class) {
            // Matched by exact class, unlike the subclass checks in the other branches, so a
            // SparseArray subclass falls through to null.
            SparseArray<Object> array = new SparseArray<Object>(
                    mValue.length());
            Iterator<String> iterator = mValue.keys();
            TypeWrapper memberType = new TypeWrapper(types[0]);
            while (iterator.hasNext()) {
                String keyString = iterator.next();
                try {
                    // Keys must parse as ints, e.g. "12" goes to index 12; a key like "a" is
                    // printed and skipped while the remaining keys still load.
                    int keyIndex = Integer.parseInt(keyString);
                    Object object = mValue.opt(keyString);
                    Object tempObject = ValueWrapperFactory.wrap(object)
                            .toObjectValue(memberType);
                    if (tempObject != null) {
                        array.put(keyIndex, tempObject);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return array;
        } else if (ReflectUtils.isSubClass(fieldClass, IKVObject.class)) {
            return KV.fromJson(mValue, fieldClass);
        } else if (ReflectUtils.isSubClass(fieldClass, JSONObject.class)) {
            return mValue;
        } else if (fieldClass == String.class) {
            return mValue.toString();
        }
        return null;
    }

    @Override
    public JSONObject toJsonValue(TypeWrapper type) {
        return mValue;
    }
}
