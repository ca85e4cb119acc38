/*
 * Reduces a java.lang.reflect.Type to the class to instantiate plus the type arguments that
 * describe its elements. getBound first strips wildcards and type variables. getRawClass then
 * turns what remains into a Class, recursing through the components of generic arrays.
 */
package com.ss.android.kvobj.utils;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * The raw class and the type arguments of a (generic) type. A wildcard or a type variable stands
 * for its first upper bound; only a parameterized type has type arguments, the others give null.
 */
public class TypeWrapper {
    private final Class<?> mRawClass;
    private final Type[] mTypeArgs;

    public TypeWrapper(Type type) {
        type = getBound(type);
        mRawClass = getRawClass(type);
        // Type arguments are kept unresolved, so a List<? extends Item> keeps the wildcard; a
        // TypeWrapper made later from that argument resolves it to Item.
        mTypeArgs = type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments() : null;
    }

    public Class<?> getRawClass() {
        return mRawClass;
    }

    public Type[] getTypeArgs() {
        return mTypeArgs;
    }

    private static Type getBound(Type type) {
        // Loops because a bound can itself be a type variable or a wildcard, as in <T extends U>;
        // a bare ? has Object as its upper bound.
        while (true) {
            if (type instanceof WildcardType) {
                type = ((WildcardType) type).getUpperBounds()[0];
            } else if (type instanceof TypeVariable) {
                type = ((TypeVariable<?>) type).getBounds()[0];
            } else {
                return type;
            }
        }
    }

    private static Class<?> getRawClass(Type type) {
        type = getBound(type);
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            // For a T[] field with T extends Item, the component resolves to Item, and the class
            // of an empty Item array gives Item[].
            final Class<?> component = getRawClass(((GenericArrayType) type).getGenericComponentType());
            return Array.newInstance(component, 0).getClass();
        }
        // Anything left at this point is expected to be a plain Class.
        return (Class<?>) type;
    }
}
