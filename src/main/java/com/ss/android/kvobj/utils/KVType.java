package com.ss.android.kvobj.utils;

import java.util.ArrayList;
import java.util.List;

public class KVType {
    public final Class<?> cls;
    /**
     * Empty after construction; KV fills it before caching the type.
     */
    public final List<BoundField> fields = new ArrayList<>();

    public KVType(final Class<?> cls) {
        this.cls = cls;
    }
}
