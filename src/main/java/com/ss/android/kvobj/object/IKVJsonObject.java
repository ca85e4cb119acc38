/*
 * Adds self-conversion to and from JSONObject on top of the IKVBaseObject hooks.
 */
package com.ss.android.kvobj.object;

import org.json.JSONObject;

public interface IKVJsonObject extends IKVBaseObject {
    boolean fromJson(JSONObject json);

    JSONObject toJson();
}
