/*
 * Extends BaseException with the API name, passing code, message and cause to the base class;
 * toString appends " api:" and the API name. MMtop uses the class-cast code when JSON parsing or
 * result caching fails, and otherwise uses the server's retCode and retMsg.
 */
package com.tmall.mmaster2.mbase.mtop;

import com.tmall.mmaster2.mbase.exception.BaseException;

public class MtopException extends BaseException {

    public static final String CUSTOM_MTOPEXCEPTION_PROCESS_RESULT_FAIL_CODE = "AEC00001";
    public static final String CUSTOM_MTOPEXCEPTION_PROCESS_RESULT_FAIL_MSG = "后台线程处理结果出错";

    public static final String CUSTOM_MTOPEXCEPTION_CLASS_CAST_FAIL_CODE = "AEC00000";
    public static final String CUSTOM_MTOPEXCEPTION_CLASS_CAST_FAIL_MSG = "数据类型转换错误";

    protected String mApi;

    public MtopException(String api, String code, String msg, Throwable throwable) {
        super(code, msg, throwable);
        mApi = api;
    }

    /**
     * Passes a null cause, for failures that come from a server retCode rather than a thrown
     * exception.
     */
    public MtopException(String api, String code, String msg) {
        super(code, msg, null);
        mApi = api;
    }

    public String getApi() {
        return mApi;
    }

    @Override
    public String toString() {
        return super.toString() +
                " api:" + mApi;
    }
}
