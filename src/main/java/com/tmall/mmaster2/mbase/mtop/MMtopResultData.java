/*
 * Holds a generic payload in a public result field, with a getter and setter; MtopResultPojo
 * unwraps it.
 */
package com.tmall.mmaster2.mbase.mtop;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class MMtopResultData<T> implements IEntity {

    public T result;

    public void setResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }

}
