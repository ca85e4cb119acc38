/*
 * Null-tolerant size checks: a null JSON object counts as empty, and getArrayLength returns -1 for
 * null so isEmptyArray treats null like length zero.
 */
package com.ss.android.kvobj.utils;

import org.json.JSONObject;

public class KVUtils {
    public static boolean isEmptyJsonObject(final JSONObject json) {
        return json == null || json.length() <= 0;
    }

    public static <A> boolean isEmptyArray(final A[] array) {
        return getArrayLength(array) <= 0;
    }

    public static <A> int getArrayLength(final A[] array) {
        return array != null ? array.length : -1;
    }
}
