/*
 * Wraps a SparseArray: toObjectValue delegates to CollectionsUtils.convertSparseArray, and
 * toJsonValue builds a JSONObject whose keys are the int keys as decimal strings and whose values
 * are each element's JSON form, obtained through ValueWrapperFactory.wrap.
 */
package com.ss.android.kvobj.value;

import android.util.SparseArray;

import com.ss.android.kvobj.utils.CollectionsUtils;
import com.ss.android.kvobj.utils.KVUtils;
import com.ss.android.kvobj.utils.TypeWrapper;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class SparseArrayValueWrapper extends BaseValueWrapper {

    private SparseArray<?> mValue;

    public SparseArrayValueWrapper(SparseArray<?> value) {
        super();
        this.mValue = value;
    }

    @Override
    public Object toObjectValue(TypeWrapper type) {
        return CollectionsUtils.convertSparseArray(mValue, type);
    }

    @Override
    public Object toJsonValue(TypeWrapper type) {
        Type[] types = type.getTypeArgs();
        JSONObject jsonObject = new JSONObject();
        int length = mValue.size();
        TypeWrapper memberType = null;
        if (!KVUtils.isEmptyArray(types)) {
            memberType = new TypeWrapper(types[0]);
        } else {
            memberType = new TypeWrapper(type.getRawClass());
        }
        // Walks by position with keyAt, so entries are visited in ascending key order, e.g. keys 7
        // and 3 are visited as 3 then 7.
        for (int i = 0; i < length; i++) {
            int key = mValue.keyAt(i);
            Object object = mValue.get(key);
            // Null entries and entries whose JSON form is null are skipped, and a put that throws
            // is silently ignored.
            if (object == null) {
                continue;
            }
            Object tempObject = ValueWrapperFactory.wrap(object).toJsonValue(
                    memberType);
            if (tempObject != null) {
                try {
                    jsonObject.put(String.valueOf(key), tempObject);
                } catch (JSONException e) {
                }
            }
        }
        return jsonObject;
    }

}
