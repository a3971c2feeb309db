/*
 * Unwraps a nested data.result payload, returning null when the outer data is missing.
 */
package com.tmall.mmaster2.mbase.mtop;

public class MtopResultPojo<T> extends BaseMtopPojo<MMtopResultData<T>> {

    public T getResult() {
        return data != null ? data.result : null;
    }

}
