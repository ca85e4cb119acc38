/*
 * Unchecked exception that KVLog throws in debug mode, wrapping checked throwables.
 */
package com.ss.android.kvobj.exception;

public class KVException extends RuntimeException {
    public KVException(String message) {
        super(message);
    }

    public KVException(Throwable cause) {
        super(cause);
    }
}
