/*
 * Wraps a Queue: toObjectValue delegates to CollectionsUtils.convertQueue, and toJsonValue
 * iterates the queue, rewrapping each element through ValueWrapperFactory.wrap and collecting its
 * JSON form in a JSONArray.
 */
package com.ss.android.kvobj.value;

import com.ss.android.kvobj.utils.CollectionsUtils;
import com.ss.android.kvobj.utils.KVUtils;
import com.ss.android.kvobj.utils.TypeWrapper;

import java.lang.reflect.Type;
import java.util.Queue;

import org.json.JSONArray;

public class QueueValueWrapper extends BaseValueWrapper {

    private Queue<?> mValue;

    public QueueValueWrapper(Queue<?> value) {
        super();
        this.mValue = value;
    }

    @Override
    public Object toObjectValue(TypeWrapper type) {
        return CollectionsUtils.convertQueue(mValue, type);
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
            // Null elements and elements with a null JSON form are dropped, so the array holds
            // only converted entries, in iteration order.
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
