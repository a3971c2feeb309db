/*
 * Models a typed response body on top of the SDK's BaseOutDo, adding a generic data field and a
 * success check over the SDK's ret strings.
 */
package com.tmall.mmaster2.mbase.mtop;

import android.text.TextUtils;

import mtopsdk.mtop.domain.BaseOutDo;

public class BaseMtopPojo<T> extends BaseOutDo {

    public static final String MTOP_SUCCESS_RET_PREFIX = "SUCCESS";

    public T data = null;

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public T getData() {
        return data;
    }

    /**
     * True when any non-empty ret entry begins with "SUCCESS", for example {"FAIL_X",
     * "SUCCESS::ok"}; a null array or no match gives false.
     */
    public boolean isSuccess() {
        String[] rets = getRet();
        if (rets != null) {
            for (String ret : rets) {
                if (!TextUtils.isEmpty(ret) && ret.startsWith(MTOP_SUCCESS_RET_PREFIX)) {
                    return true;
                }
            }
        }
        return false;
    }
}
