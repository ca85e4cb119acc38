/*
 * Maps JSON to plain Java objects and back by reflection over each class's non-transient,
 * non-static fields. Entry points parse or take a JSONObject, wrap it in a JsonDataSource and pass
 * it to fromSourceInternal or toSourceInternal, which walk the field list from getKVType. Objects
 * implementing IKVBaseObject get a hook before writing and after reading that can turn the result
 * to false. Failures go to KVLog.throwThrowable, which throws only in debug mode; otherwise the
 * methods return null or false.
 */
package com.ss.android.kvobj;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.ss.android.kvobj.exception.KVException;
import com.ss.android.kvobj.object.IKVBaseObject;
import com.ss.android.kvobj.source.DataSourceFactory;
import com.ss.android.kvobj.source.IDataSource;
import com.ss.android.kvobj.source.JsonDataSource;
import com.ss.android.kvobj.utils.BoundField;
import com.ss.android.kvobj.utils.KVLog;
import com.ss.android.kvobj.utils.KVType;
import com.ss.android.kvobj.utils.KVUtils;
import com.ss.android.kvobj.utils.ReflectUtils;
import com.ss.android.kvobj.utils.TypeWrapper;
import com.ss.android.kvobj.value.ValueWrapperFactory;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class KV {
    /**
     * Shared by all calls; holds field lists for at most 10 classes, and an evicted class is
     * simply reflected again on its next use.
     */
    private static final LruCache<Class<?>, KVType> sTypeCache = new LruCache<>(10);

    private static KVType getKVType(Class<?> cls) {
        KVType type = sTypeCache.get(cls);
        if (type == null) {
            type = new KVType(cls);
            // The fields are added before the type is cached, so other threads never see a
            // partly filled list.
            type.fields.addAll(ReflectUtils.getNotTransientOrStaticFields(cls));
            sTypeCache.put(cls, type);
        }
        return type;
    }

    /**
     * Empty or null text returns null without parsing; malformed JSON reaches throwThrowable and,
     * outside debug mode, also returns null.
     */
    public static <T> T fromJson(final String json, final Class<T> cls) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            final JSONObject jo = new JSONObject(json);
            return fromJson(jo, cls);
        } catch (Throwable e) {
            KVLog.throwThrowable(e);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(final JSONObject json, final Class<T> cls) {
        if (cls == null) {
            return null;
        }
        try {
            // Needs a no-argument constructor; null is returned whenever filling the new instance
            // reports false.
            final Object object = ReflectUtils.newKVObjcet(cls);
            if (object == null) {
                // Outside debug mode this only logs, so the null object makes the next call return
                // false and the method returns null.
                KVLog.throwThrowable(new KVException(String.format("%s no empty constructor", cls)));
            }
            final boolean result = fromJson(json, object);
            return result ? (T) object : null;
        } catch (Throwable e) {
            KVLog.throwThrowable(e);
        }
        return null;
    }

    public static boolean fromJson(final String json, final Object object) {
        if (TextUtils.isEmpty(json)) return false;
        try {
            final JSONObject jo = new JSONObject(json);
            return fromJson(jo, object);
        } catch (Throwable e) {
            KVLog.throwThrowable(e);
        }
        return false;
    }

    public static boolean fromJson(final JSONObject json, final Object object) {
        // An empty object such as {} counts as a failure and returns false before any field is set
        // or any hook runs.
        if (KVUtils.isEmptyJsonObject(json) || object == null) return false;
        try {
            return fromSourceInternal(new JsonDataSource(json), object);
        } catch (Throwable e) {
            KVLog.throwThrowable(e);
        }
        return false;
    }

    private static boolean fromSourceInternal(final IDataSource source, final Object object) {
        // A false result still reaches the IKVBaseObject hook below, so the hook runs even when
        // reading is skipped.
        boolean result = source != null && object != null;
        if (result) {
            final KVType type = getKVType(object.getClass());
            final List<BoundField> fields = type.fields;
            for (final BoundField field : fields) {
                if (TextUtils.isEmpty(field.name)) continue;
                IDataSource fieldSource = source;
                final String serializedName = field.serializedName;

                final Class<?> hostCls = field.hostCls;
                final String hostName = field.hostName;
                // With both hostCls and hostName set, the field is read from a nested object: for
                // hostName "user", the key is looked up inside json["user"]. If that value is
                // absent or not a JSONObject, DataSourceFactory gives null and the outer source is
                // used instead.
                if (hostCls != null && !TextUtils.isEmpty(hostName)) {
                    Object nestHost = source.getByType(hostName, hostCls);
                    IDataSource nestSource = DataSourceFactory.create(nestHost);
                    if (nestSource != null) {
                        fieldSource = nestSource;
                    }
                }

                final Object fieldValue = fieldSource.getByType(serializedName, field.type);

                // Keys missing from the source, or values that convert to null, leave the field's
                // current value untouched rather than clearing it.
                if (fieldValue != null) {
                    ReflectUtils.setValueForField(object, field.field, fieldValue);
                }
            }
        }
        if (IKVBaseObject.class.isInstance(object)) {
            // A hook returning true forces the overall result to false, even when every field was
            // read.
            final boolean notInterrupt = !IKVBaseObject.class.cast(object).onPostFromSource(source, result);
            result = notInterrupt && result;
        }
        return result;
    }

    public static JSONObject toJson(final Object object) {
        final JSONObject json = new JSONObject();
        return toJson(json, object) ? json : null;
    }

    public static boolean toJson(final JSONObject json, final Object object) {
        if (json == null || object == null) return false;
        try {
            return toSourceInternal(new JsonDataSource(json), object);
        } catch (Throwable e) {
            KVLog.throwThrowable(e);
        }
        return false;
    }

    private static boolean toSourceInternal(final IDataSource source, final Object object) {
        if (source == null || object == null) return false;
        // onPreToSource runs before any field is read; returning true aborts with false and leaves
        // the JSON unchanged.
        if (IKVBaseObject.class.isInstance(object)) {
            final boolean interrupt = IKVBaseObject.class.cast(object).onPreToSource();
            if (interrupt) return false;
        }
        final KVType type = getKVType(object.getClass());
        final List<BoundField> fields = type.fields;
        for (final BoundField field : fields) {
            if (TextUtils.isEmpty(field.name)) continue;
            final Object fieldValue = ReflectUtils.getValueForField(object, field.field);
            Object sourceValue = null;
            // Values are converted only for JSON sources; with any other source sourceValue stays
            // null and no field is written.
            if (source instanceof JsonDataSource) {
                Type nestType = field.type;
                // sourceCls, when given, replaces the declared field type as the target of the
                // JSON conversion.
                if (field.sourceCls != null) {
                    nestType = field.sourceCls;
                }
                sourceValue = ValueWrapperFactory.wrap(fieldValue).toJsonValue(new TypeWrapper(nestType));
            }
            // A null conversion result writes nothing, so that key is absent from the output.
            if (sourceValue != null) {
                final String serializedName = field.serializedName;

                final Class<?> hostCls = field.hostCls;
                final String hostName = field.hostName;
                if (hostCls != null && !TextUtils.isEmpty(hostName)) {  // nest host
                    final Object nestHost = source.getByType(hostName, hostCls);
                    final IDataSource nestSource;
                    // An existing host is reused, so several fields with the same hostName land in
                    // one nested object; if that host is not a JSONObject, the factory gives null
                    // and the field is dropped.
                    if (nestHost != null) {
                        nestSource = DataSourceFactory.create(nestHost);
                    } else {
                        // No host yet: a fresh one is built from hostCls and attached to the outer
                        // source under hostName before the field is written into it.
                        nestSource = DataSourceFactory.create(hostCls);
                        if (nestSource != null) {
                            source.set(hostName, nestSource.getOrigin());
                        }
                    }
                    if (nestSource != null)
                        nestSource.set(serializedName, sourceValue);
                } else {
                    source.set(serializedName, sourceValue);
                }
            }
        }
        return true;
    }
}
