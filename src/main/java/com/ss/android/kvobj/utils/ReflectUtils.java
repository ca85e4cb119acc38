/*
 * Reflection helpers for reading and filling model objects. getNotTransientOrStaticFields collects
 * the fields to convert and newKVObjcet makes instances. setValueForField and getValueForField
 * move values and send failures to KVLog. The newXxxInstance methods make a container for a
 * field's type through newInstance, which prefers the field's own concrete class and uses a plain
 * java.util implementation only when the field's type can hold it.
 */
package com.ss.android.kvobj.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.function.Supplier;

public class ReflectUtils {
    /**
     * Fields of the class and of its superclasses, leaving out static and transient ones.
     */
    public static List<BoundField> getNotTransientOrStaticFields(final Class<?> cls) {
        final List<BoundField> fields = new ArrayList<>();
        // Walks from cls up the superclass chain and stops before Object, so for
        // ConversionRulesTest.Child the subclass's fields come first and Base's inherited field
        // after. An interface or primitive has a null superclass, which ends the loop after its
        // own fields.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (final Field f : c.getDeclaredFields()) {
                final int modifiers = f.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    fields.add(new BoundField(f));
                }
            }
        }
        return fields;
    }

    /**
     * A new instance through the empty constructor, a private one included; null where there is
     * none or it fails.
     */
    public static Object newKVObjcet(final Class<?> cls) {
        try {
            final Constructor<?> constructor = cls.getDeclaredConstructor();
            // Needed for private empty constructors such as ConversionRulesTest.Child's. A missing
            // constructor, an abstract class or an exception inside the constructor all land in
            // the catch and give null.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A value that the field can't take goes to KVLog, and the field keeps its value.
     */
    public static void setValueForField(final Object object, final Field field, final Object value) {
        try {
            // A null for a primitive field, or a value of another type, makes Field.set throw
            // IllegalArgumentException, and that exception is what reaches KVLog.
            field.set(object, value);
        } catch (Throwable e) {
            KVLog.throwThrowable(e);
        }
    }

    public static Object getValueForField(final Object object, final Field field) {
        try {
            return field.get(object);
        } catch (Throwable e) {
            KVLog.throwThrowable(e);
        }
        // Reached only when KVLog.throwThrowable returns instead of throwing.
        return null;
    }

    public static boolean isSubClass(final Class<?> child, final Class<?> parent) {
        // Null on either side gives false. isAssignableFrom is also true for the same class, so
        // isSubClass(HashSet.class, HashSet.class) holds.
        return child != null && parent != null && parent.isAssignableFrom(child);
    }

    public static List<Object> newListInstance(final TypeWrapper type, final int size) {
        // size is used only as the initial capacity of the ArrayList; a concrete field class is
        // made through its empty constructor, and size is then not used.
        return newInstance(type, ArrayList.class, () -> new ArrayList<>(size));
    }

    public static Set<Object> newSetInstance(final TypeWrapper type, final int size) {
        return newInstance(type, HashSet.class, () -> new HashSet<>(size));
    }

    public static Queue<Object> newQueueInstance(final TypeWrapper type, final int size) {
        return newInstance(type, ArrayDeque.class, () -> new ArrayDeque<>(size));
    }

    public static Map<String, Object> newMapInstance(final TypeWrapper type, final int size) {
        return newInstance(type, HashMap.class, () -> new HashMap<>(size));
    }

    /**
     * The field's own class through its empty constructor where it is concrete, else the plain
     * implementation where the field can hold it, else null.
     */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(final TypeWrapper type, final Class<?> plainCls, final Supplier<T> plain) {
        final Class<?> cls = type.getRawClass();
        // Example: a TreeSet field is concrete, so newKVObjcet makes it. A List field is an
        // interface and ArrayList is assignable to it, so the supplier runs. A SortedSet field
        // gets null because HashSet is no SortedSet.
        if (!cls.isInterface() && !Modifier.isAbstract(cls.getModifiers())) {
            return (T) newKVObjcet(cls);
        }
        return isSubClass(plainCls, cls) ? plain.get() : null;
    }
}
