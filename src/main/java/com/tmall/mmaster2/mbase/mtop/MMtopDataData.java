/*
 * Holds a generic payload in a public data field; MtopDataPojo reads it.
 */
package com.tmall.mmaster2.mbase.mtop;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class MMtopDataData<T> implements IEntity {

    public T data;

}
