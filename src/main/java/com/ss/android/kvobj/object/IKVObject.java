/*
 * Empty marker interface; IKVBaseObject extends it with conversion hooks.
 */
package com.ss.android.kvobj.object;

public interface IKVObject {
}
