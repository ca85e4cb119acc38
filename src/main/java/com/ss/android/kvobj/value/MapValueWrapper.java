/*
 * Holds a string-keyed Map; toObjectValue returns the same map for any Map target and null
 * otherwise, while toJsonValue builds a JSONObject by rewrapping each value through
 * ValueWrapperFactory.wrap and storing its JSON form under the same key.
 */
package com.ss.android.kvobj.value;

import com.ss.android.kvobj.utils.KVUtils;
import com.ss.android.kvobj.utils.ReflectUtils;
import com.ss.android.kvobj.utils.TypeWrapper;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MapValueWrapper extends BaseValueWrapper {

    private Map<String, ?> mValue;

    public MapValueWrapper(Map<String, ?> value) {
        super();
        this.mValue = value;
    }

    @Override
    public Map<String, ?> toObjectValue(TypeWrapper type) {
        Class<?> fieldType = type.getRawClass();
        if (ReflectUtils.isSubClass(fieldType, Map.class)) {
            return mValue;
        }
        return null;
    }

    @Override
    public Object toJsonValue(TypeWrapper type) {
        Type[] types = type.getTypeArgs();
        Set<String> keySet = mValue.keySet();
        JSONObject jsonObject = new JSONObject();
        TypeWrapper memberType = null;
        // The value type is the second type argument, so both key and value arguments must be
        // present; with fewer, the target's raw type is passed down.
        if (KVUtils.getArrayLength(types) >= 2) {
            memberType = new TypeWrapper(types[1]);
        } else {
            memberType = new TypeWrapper(type.getRawClass());
        }
        for (String key : keySet) {
            Object mapValue = mValue.get(key);
            Object tempObject = ValueWrapperFactory.wrap(mapValue).toJsonValue(
                    memberType);
            try {
                // Values are not filtered for null here; JSONObject.put with a null value removes
                // the key, so such entries are absent from the result, and a put that throws is
                // printed and skipped.
                jsonObject.put(key, tempObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

}
