/*
 * Passes its value through unchanged for object conversion, whatever the requested type, and hands
 * it to KV.toJson for JSON output; the factory uses it for null and for values no other wrapper
 * takes.
 */
package com.ss.android.kvobj.value;

import com.ss.android.kvobj.KV;
import com.ss.android.kvobj.utils.TypeWrapper;

public class ObjectValueWrapper extends BaseValueWrapper {

    private Object mValue;

    public ObjectValueWrapper(Object value) {
        super();
        this.mValue = value;
    }

    @Override
    public Object toObjectValue(TypeWrapper type) {
        return mValue;
    }

    @Override
    public Object toJsonValue(TypeWrapper type) {
        return KV.toJson(mValue);
    }

}
