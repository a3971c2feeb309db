/*
 * Unwraps a nested data.data payload, returning null when the outer data is missing.
 */
package com.tmall.mmaster2.mbase.mtop;

public class MtopDataPojo<T> extends BaseMtopPojo<MMtopDataData<T>> {

    public T getChildData() {
        return data != null ? data.data : null;
    }
}
