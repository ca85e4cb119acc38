package com.ss.android.kvobj.value;

import com.ss.android.kvobj.object.IObjectValueWrapper;
import com.ss.android.kvobj.source.ISourceValueWrapper;

/**
 * Base of the value wrappers: each converts its value into a field type and into a JSON value.
 */
public abstract class BaseValueWrapper implements ISourceValueWrapper, IObjectValueWrapper {
}
