/*
 * Contract for converting a stored source value into a field value of a requested type.
 */
package com.ss.android.kvobj.source;

import com.ss.android.kvobj.utils.TypeWrapper;

public interface ISourceValueWrapper {
    Object toObjectValue(TypeWrapper typeWrapper);
}
