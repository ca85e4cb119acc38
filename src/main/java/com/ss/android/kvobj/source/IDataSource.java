/*
 * Key-value store that KV reads fields from and writes them to, with typed lookup through
 * getByType.
 */
package com.ss.android.kvobj.source;

import java.lang.reflect.Type;
import java.util.Set;

public interface IDataSource {
    Set<String> getKeys();

    Object get(final String name);

    Object getOrigin();

    void set(final String name, final Object value);

    Object getByType(String name, Type type);
}
