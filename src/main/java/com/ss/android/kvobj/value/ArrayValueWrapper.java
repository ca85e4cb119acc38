/*
 * Converts an array value in both directions. toObjectValue hands the stored array to
 * CollectionsUtils.convertArray for the target type. toJsonValue wraps each element through
 * ValueWrapperFactory and collects the JSON values in array order.
 */
package com.ss.android.kvobj.value;

import android.util.Base64;

import com.ss.android.kvobj.utils.CollectionsUtils;
import com.ss.android.kvobj.utils.KVUtils;
import com.ss.android.kvobj.utils.TypeWrapper;

import java.lang.reflect.Array;
import java.lang.reflect.Type;

import org.json.JSONArray;

/**
 * Wraps an array. A byte[] is written as Base64 text, the form StringValueWrapper reads back;
 * any other array becomes a JSONArray.
 */
public class ArrayValueWrapper extends BaseValueWrapper {

    private Object mValue;

    public ArrayValueWrapper(Object value) {
        super();
        this.mValue = value;
    }

    @Override
    public Object toObjectValue(TypeWrapper type) {
        return CollectionsUtils.convertArray(mValue, type);
    }

    @Override
    public Object toJsonValue(TypeWrapper type) {
        if (mValue instanceof byte[]) {
            return Base64.encodeToString((byte[]) mValue, Base64.NO_WRAP);
        }
        Type[] types = type.getTypeArgs();
        JSONArray jsonArray = new JSONArray();
        TypeWrapper memberType = null;
        // Without type arguments the raw class is passed on as the element type.
        if (!KVUtils.isEmptyArray(types)) {
            memberType = new TypeWrapper(types[0]);
        } else {
            // For an int[] field there are no type arguments, so each element is converted with
            // int[] itself as its type.
            memberType = new TypeWrapper(type.getRawClass());
        }
        int length = Array.getLength(mValue);
        for (int i = 0; i < length; i++) {
            // Array.get boxes primitive elements, so an int 1 reaches ValueWrapperFactory as an
            // Integer.
            Object object = Array.get(mValue, i);
            // Null elements and null conversions are dropped.
            if (object == null) {
                continue;
            }
            Object tempObject = ValueWrapperFactory.wrap(object).toJsonValue(
                    memberType);
            if (tempObject != null) {
                // Skipped elements shift the ones after them: {a, null, b} is written as two
                // entries, so b reads back at index 1.
                jsonArray.put(tempObject);
            }
        }
        return jsonArray;
    }

}
