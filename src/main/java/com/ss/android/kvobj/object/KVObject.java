/*
 * Base class whose fromJson and toJson pass this instance to KV; both hooks return false, so
 * conversions are never aborted unless a subclass overrides them.
 */
package com.ss.android.kvobj.object;

import com.ss.android.kvobj.KV;
import com.ss.android.kvobj.source.IDataSource;

import org.json.JSONObject;

public abstract class KVObject implements IKVJsonObject {
    @Override
    public boolean fromJson(JSONObject json) {
        return KV.fromJson(json, this);
    }

    @Override
    public JSONObject toJson() {
        return KV.toJson(this);
    }

    @Override
    public boolean onPreToSource() {
        return false;
    }

    @Override
    public boolean onPostFromSource(IDataSource source, boolean sourceValidate) {
        return false;
    }
}
