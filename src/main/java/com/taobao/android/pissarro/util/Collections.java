/*
 * Null-tolerant emptiness check: a null collection counts as empty.
 */
package com.taobao.android.pissarro.util;

import java.util.Collection;

public class Collections {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
