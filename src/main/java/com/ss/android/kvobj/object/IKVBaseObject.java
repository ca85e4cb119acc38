package com.ss.android.kvobj.object;

import com.ss.android.kvobj.source.IDataSource;

/**
 * Hooks called by KV. Returning true makes the operation report failure.
 */
public interface IKVBaseObject extends IKVObject {
    /**
     * before serializing
     *
     * @return Whether to terminate the original operation
     */
    boolean onPreToSource();

    /**
     * after deserializing
     *
     * @param source         the data source
     * @param sourceValidate validation of transform
     * @return Whether to terminate the original operation
     */
    boolean onPostFromSource(IDataSource source, boolean sourceValidate);
}
