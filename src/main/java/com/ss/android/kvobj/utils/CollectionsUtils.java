/*
 * Rebuilds a container from another container's elements so its shape matches a field's declared
 * type. Each public convert method copies the non-null elements of its input, in iteration order,
 * into an ArrayList and passes it to convertInternal. convertInternal picks the target kind from
 * the raw class of the TypeWrapper (array, List, Queue, Set, Map or SparseArray) and converts each
 * element to the element type through ValueWrapperFactory. Any other target class, or a null
 * input, yields null.
 */
package com.ss.android.kvobj.utils;

import android.util.SparseArray;

import com.ss.android.kvobj.value.ValueWrapperFactory;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class CollectionsUtils {
    /**
     * Input that is not an array returns null; null members are dropped, so [a, null, b] becomes a
     * two-element list before conversion.
     */
    public static Object convertArray(final Object arrayObject, final TypeWrapper fieldType) {
        if (arrayObject == null || fieldType == null) return null;
        Object array = null;
        if (arrayObject.getClass().isArray()) {
            final int length = Array.getLength(arrayObject);

            final ArrayList<Object> tempList = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                final Object memberObject = Array.get(arrayObject, i);
                if (memberObject != null) {
                    tempList.add(memberObject);
                }
            }
            array = convertInternal(tempList, fieldType);
        }
        return array;
    }

    public static Object convertList(final List<?> object, final TypeWrapper fieldType) {
        if (object == null || fieldType == null) return null;
        final ArrayList<Object> tempList = new ArrayList<>(object.size());
        for (final Object memberObject : object) {
            if (memberObject != null) {
                tempList.add(memberObject);
            }
        }
        return convertInternal(tempList, fieldType);
    }

    public static Object convertQueue(final Queue<?> object, final TypeWrapper fieldType) {
        if (object == null || fieldType == null) return null;
        final ArrayList<Object> tempList = new ArrayList<>(object.size());
        for (final Object memberObject : object) {
            if (memberObject != null) {
                tempList.add(memberObject);
            }
        }
        return convertInternal(tempList, fieldType);
    }

    public static Object convertSet(final Set<?> object, final TypeWrapper fieldType) {
        if (object == null || fieldType == null) return null;
        final ArrayList<Object> tempList = new ArrayList<>(object.size());
        for (final Object memberObject : object) {
            if (memberObject != null) {
                tempList.add(memberObject);
            }
        }
        return convertInternal(tempList, fieldType);
    }

    /**
     * Values are taken in ascending key order and the original int keys are discarded;
     * convertInternal assigns new positional keys.
     */
    public static Object convertSparseArray(final SparseArray<?> object, final TypeWrapper fieldType) {
        if (object == null || fieldType == null) return null;
        final ArrayList<Object> tempList = new ArrayList<>(object.size());
        for (int i = 0; i < object.size(); i++) {
            final int key = object.keyAt(i);
            final Object memberObject = object.get(key);
            if (memberObject != null) {
                tempList.add(memberObject);
            }
        }
        return convertInternal(tempList, fieldType);
    }

    @SuppressWarnings("unchecked")
    private static Object convertInternal(final ArrayList<?> list, final TypeWrapper fieldType) {
        if (list == null || fieldType == null) return null;
        Object realValue = null;
        final Class<?> fieldClass = fieldType.getRawClass();
        final Type[] types = fieldType.getTypeArgs();

        if (fieldClass.isArray()) {
            // The array length equals the list size; an element converting to null leaves its slot
            // at the default (null, or zero for primitives), and the index still advances so later
            // elements keep their positions.
            realValue = Array.newInstance(fieldClass.getComponentType(), list.size());

            int index = 0;
            final TypeWrapper nestType = new TypeWrapper(fieldClass.getComponentType());
            for (final Object element : list) {
                final Object value = ValueWrapperFactory.wrap(element).toObjectValue(nestType);
                if (value != null) {
                    Array.set(realValue, index, value);
                }
                index++;
            }
        } else if (ReflectUtils.isSubClass(fieldClass, Collection.class)) {
            Collection collection = null;
            // List is checked before Queue and Set, so a type implementing several takes the first
            // match; a Collection type that is none of the three gives a null result.
            if (ReflectUtils.isSubClass(fieldClass, List.class)) {
                collection = ReflectUtils.newListInstance(fieldType, list.size());
            } else if (ReflectUtils.isSubClass(fieldClass, Queue.class)) {
                collection = ReflectUtils.newQueueInstance(fieldType, list.size());
            } else if (ReflectUtils.isSubClass(fieldClass, Set.class)) {
                collection = ReflectUtils.newSetInstance(fieldType, list.size());
            }
            if (collection != null) {
                // Without type arguments, such as a raw List, the collection is returned empty
                // because no element type is known.
                if (!KVUtils.isEmptyArray(types)) {
                    final TypeWrapper nestType = new TypeWrapper(types[0]);
                    for (final Object element : list) {
                        final Object value = ValueWrapperFactory.wrap(element).toObjectValue(nestType);
                        if (value != null) {
                            collection.add(value);
                        }
                    }
                }
            }
            realValue = collection;
        } else if (ReflectUtils.isSubClass(fieldClass, Map.class)) {
            // Keys are positions as strings and values use the second type argument, or String
            // when there are fewer than two: for Map<String, Integer> and elements [x, y], the map
            // is {"0": x, "1": y} after converting each to Integer. A value converting to null
            // still uses up its position key.
            final Map map = ReflectUtils.newMapInstance(fieldType, list.size());
            if (map != null) {
                int index = 0;
                final TypeWrapper nestType = new TypeWrapper(KVUtils.getArrayLength(types) >= 2 ? types[1] : String.class);
                for (final Object element : list) {
                    final Object value = ValueWrapperFactory.wrap(element).toObjectValue(nestType);
                    if (value != null) {
                        map.put(String.valueOf(index), value);
                    }
                    index++;
                }
            }
            realValue = map;
        } else if (fieldClass == SparseArray.class) {
            final SparseArray collection = new SparseArray();
            int index = 0;
            if (!KVUtils.isEmptyArray(types)) {
                final TypeWrapper nestType = new TypeWrapper(types[0]);
                for (final Object element : list) {
                    final Object value = ValueWrapperFactory.wrap(element).toObjectValue(nestType);
                    if (value != null) {
                        collection.put(index, value);
                    }
                    index++;
                }
            }
            realValue = collection;
        }

        return realValue;
    }
}
