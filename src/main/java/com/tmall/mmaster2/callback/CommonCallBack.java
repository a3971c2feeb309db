/*
 * Single-method callback that passes one int tag to its implementer.
 */
package com.tmall.mmaster2.callback;

public interface CommonCallBack {
    void callBack(int tag);
}
