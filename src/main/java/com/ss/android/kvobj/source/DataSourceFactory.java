/*
 * Turns a raw value or a class into an IDataSource; only JSONObject is recognised, and everything
 * else yields null, which KV reads as no nested source.
 */
package com.ss.android.kvobj.source;

import com.ss.android.kvobj.utils.ReflectUtils;

import org.json.JSONObject;

final public class DataSourceFactory {
    public static IDataSource create(final Object value) {
        if (value == null) return null;
        IDataSource source = null;
        if (value instanceof JSONObject) {
            source = new JsonDataSource((JSONObject) value);
        }
        return source;
    }

    /**
     * Used by KV to create an empty nested host when the parent has none yet.
     */
    public static IDataSource create(final Class<?> cls) {
        if (cls == null) return null;
        IDataSource source = null;
        if (ReflectUtils.isSubClass(cls, JSONObject.class)) {
            source = new JsonDataSource(new JSONObject());
        }
        return source;
    }
}
