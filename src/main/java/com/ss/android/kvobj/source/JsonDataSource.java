/*
 * IDataSource backed by one JSONObject, which getOrigin hands out so KV can attach a newly built
 * nested object to its parent.
 */
package com.ss.android.kvobj.source;

import android.text.TextUtils;

import com.ss.android.kvobj.utils.TypeWrapper;
import com.ss.android.kvobj.value.ValueWrapperFactory;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataSource implements IDataSource {
    private JSONObject mJson;

    public JsonDataSource(final JSONObject json) {
        mJson = json;
    }

    @Override
    public Set<String> getKeys() {
        // Returns a fresh set of the current keys, skipping empty ones.
        final Iterator<String> keys = mJson.keys();
        if (keys != null) {
            final Set<String> realKeys = new HashSet<>();
            while (keys.hasNext()) {
                final String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    realKeys.add(key);
                }
            }
            return realKeys;
        }
        return Collections.emptySet();
    }

    @Override
    public Object get(final String name) {
        // opt returns null for a missing key, which callers treat as absent.
        return mJson.opt(name);
    }

    @Override
    public Object getOrigin() {
        return mJson;
    }

    @Override
    public void set(final String name, final Object value) {
        try {
            // putOpt writes nothing when the name or value is null; a JSONException, such as for a
            // non-finite number, is printed and not rethrown.
            mJson.putOpt(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getByType(final String name, final Type type) {
        // A missing key gives null; otherwise conversion to the requested type is left to the
        // value wrapper.
        final Object value = get(name);
        if (value != null) {
            return ValueWrapperFactory.wrap(value).toObjectValue(new TypeWrapper(type));
        }
        return null;
    }
}
