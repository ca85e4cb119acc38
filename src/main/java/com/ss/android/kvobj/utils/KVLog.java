/*
 * Logging and error policy for the library under the tag "KV", controlled by a process-wide debug
 * flag that starts off.
 */
package com.ss.android.kvobj.utils;

import android.util.Log;

import com.ss.android.kvobj.exception.KVException;

final public class KVLog {
    private static final String TAG = "KV";
    private static boolean DEBUG = false;

    public static void setDebug(final boolean debug) {
        DEBUG = debug;
    }

    public static boolean debug() {
        return DEBUG;
    }

    public static void d(final String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void d(final Throwable e) {
        if (DEBUG) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * In debug mode runtime exceptions are rethrown as they are and checked ones are wrapped in
     * KVException; otherwise the error is only logged, so callers fall back to their null or false
     * returns.
     */
    public static void throwThrowable(final Throwable e) {
        if (DEBUG) {
            if (RuntimeException.class.isInstance(e)) {
                throw (RuntimeException) e;
            }
            throw new KVException(e);
        } else {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }
}
