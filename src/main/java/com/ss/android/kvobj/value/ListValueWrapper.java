/*
 * Wraps a List: toObjectValue passes the list and target type to CollectionsUtils.convertList,
 * while toJsonValue builds a JSONArray by rewrapping each element through ValueWrapperFactory.wrap
 * and asking it for its JSON form.
 */
package com.ss.android.kvobj.value;

import com.ss.android.kvobj.utils.CollectionsUtils;
import com.ss.android.kvobj.utils.KVUtils;
import com.ss.android.kvobj.utils.TypeWrapper;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class ListValueWrapper extends BaseValueWrapper {

    private List<?> mValue;

    public ListValueWrapper(List<?> value) {
        super();
        this.mValue = value;
    }

    @Override
    public Object toObjectValue(TypeWrapper type) {
        return CollectionsUtils.convertList(mValue, type);
    }

    @Override
    public Object toJsonValue(TypeWrapper type) {
        Type[] types = type.getTypeArgs();
        JSONArray jsonArray = new JSONArray();
        TypeWrapper memberType = null;
        // The first type argument gives the element type; without one, the target's own raw type
        // is passed down instead.
        if (!KVUtils.isEmptyArray(types)) {
            memberType = new TypeWrapper(types[0]);
        } else {
            memberType = new TypeWrapper(type.getRawClass());
        }
        for (Object object : mValue) {
            // Null elements and elements whose JSON form is null are left out, so the array can be
            // shorter than the list, e.g. [a, null, b] gives two entries.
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
