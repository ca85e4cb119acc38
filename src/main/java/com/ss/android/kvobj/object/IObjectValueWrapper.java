/*
 * Contract for turning a held value into its JSON form for a requested target type.
 */
package com.ss.android.kvobj.object;

import com.ss.android.kvobj.utils.TypeWrapper;

public interface IObjectValueWrapper {
    Object toJsonValue(TypeWrapper typeWrapper);
}
