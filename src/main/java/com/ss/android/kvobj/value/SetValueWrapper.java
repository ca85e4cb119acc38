/*
 * Wraps a Set: toObjectValue delegates to CollectionsUtils.convertSet, and toJsonValue writes each
 * element's JSON form, obtained through ValueWrapperFactory.wrap, into a JSONArray in the set's
 * iteration order.
 */
package com.ss.android.kvobj.value;

import com.ss.android.kvobj.utils.CollectionsUtils;
import com.ss.android.kvobj.utils.KVUtils;
import com.ss.android.kvobj.utils.TypeWrapper;

import java.lang.reflect.Type;
import java.util.Set;

import org.json.JSONArray;

public class SetValueWrapper extends BaseValueWrapper {

    private Set<?> mValue;

    public SetValueWrapper(Set<?> value) {
        super();
        this.mValue = value;
    }

    @Override
    public Object toObjectValue(TypeWrapper type) {
        return CollectionsUtils.convertSet(mValue, type);
    }

    @Override
    public Object toJsonValue(TypeWrapper type) {
        Type[] types = type.getTypeArgs();
        JSONArray jsonArray = new JSONArray();
        TypeWrapper memberType = null;
        // The element type comes from the first type argument; without one, the target's raw type
        // is passed down.
        if (!KVUtils.isEmptyArray(types)) {
            memberType = new TypeWrapper(types[0]);
        } else {
            memberType = new TypeWrapper(type.getRawClass());
        }
        for (Object object : mValue) {
            // Null elements and elements whose JSON form is null are skipped, so the array may
            // hold fewer entries than the set.
            if (object == null) {
                continue;
            }
            Object tempObject = ValueWrapperFactory.wrap(object).toJsonValue(
                    memberType);
            if (tempObject != null) {
                jsonArray.put(tempObject);
            }
        }
        return jsonArray;
    }

}
