/*
 * Holds the state of one verification started by AlipayUserCertify: a process-unique id, the
 * certify fields that class fills in, the current CertifyStatus and an optional listener. Each
 * setStatus stores the new state and calls the listener on whichever thread made the call, such as
 * the background thread in AlipayUserCertify or the mtop callback from checkServerResult.
 */
package com.tmall.mmaster2.mmodule.alipay;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.BaseMtopPojo;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;

import java.lang.reflect.Type;

/**
 * 人脸认证监听器
 */
public class CertifyMonitor {

    private static final String TAG = "CertifyMonitor";

    private static final String API_ALIPAY_CERTIFY_RESULT_CHECK = "mtop.supplychain.msf.worker.alipayCertifyResultCheck";

    private CertifyStatus status = CertifyStatus.IDLE;
    String msg;

    /**
     * Each instance takes the next value of the static counter, so the first monitor gets 1 and
     * the second 2. getId is synchronized, so monitors built at the same time on different threads
     * still get distinct ids.
     */
    final int id = getId();

    String certifyId;
    String bizCode;
    String url;

    private IStatusChange mCallback;

    private static int s_id = 0;

    private synchronized static int getId() {
        return ++s_id;
    }

    CertifyMonitor() {
    }

    CertifyMonitor(IStatusChange callback) {
        this();
        this.mCallback = callback;
    }

    /**
     * 设置 [核身状态变化] 的监听回调
     *
     * @param callback 回调
     */
    public void setStatusChangeListener(IStatusChange callback) {
        this.mCallback = callback;
    }

    /**
     * 设置新的核身状态
     *
     * @param status 状态
     */
    public void setStatus(CertifyStatus status) {
        this.status = status;
        if (mCallback != null) {
            mCallback.onChanged(status);
        }
    }

    public CertifyStatus getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getCertifyId() {
        return certifyId;
    }

    /**
     * 构造去调用认证接口的 JSONObject 数据
     *
     * @return JSONObject
     */
    JSONObject buildRequestInfo() {
        JSONObject ret = new JSONObject();
        ret.put("bizCode", bizCode);
        ret.put("url", url);
        ret.put("certifyId", certifyId);
        return ret;
    }

    /**
     * 对照服务端结果
     */
    @SuppressWarnings("unchecked")
    public void checkServerResult() {
        MMtop mtop = new MMtop();
        Type type = new TypeReference<BaseMtopPojo<String>>() {
        }.getType();
        // Runs asynchronously and reports by setStatus; certifyId must already be set, as it is
        // after AlipayUserCertify fills the monitor.
        mtop.api(API_ALIPAY_CERTIFY_RESULT_CHECK)
                .data("certifyId", certifyId)
                .setResultType(type)
                .request(new BaseMtopCallback<BaseMtopPojo<String>>() {
                    @Override
                    public void onFinish(boolean isSuccess, BaseMtopPojo<String> result, MMtop<BaseMtopPojo<String>> mtop, MtopException exception) {
                        if (isSuccess) {
                            setStatus(CertifyStatus.SERVER_SUCCESS);
                        } else {
                            setStatus(CertifyStatus.ERROR_SYSTEM);
                            // msg is assigned after setStatus, so a listener reading getMsg inside
                            // onChanged for this ERROR_SYSTEM still sees the earlier value;
                            // without an exception it becomes an empty string.
                            msg = exception != null ? exception.getMessage() : "";
                            Log.w(TAG, "check fail result:" + msg);
                        }
                    }
                });
    }

    // 状态变化的回调监听接口
    public interface IStatusChange {

        /**
         * 监听状态变化回调
         *
         * @param status 认证状态
         */
        void onChanged(CertifyStatus status);
    }

}
