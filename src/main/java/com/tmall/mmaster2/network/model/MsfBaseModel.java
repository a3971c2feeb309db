/*
 * Runs two blocking MTOP POST calls and wraps each outcome in a ResultSdk. query sends one value
 * through MsfScanCodeRequest and parses a ScanCodeResultDTO, and initBaseInfo fetches
 * configuration into an MsfBaseDTO. Each method calls markSuccess and stores the parsed object
 * only when the API reports success, and passes failed responses to ResultSdk. Exceptions are
 * logged and not rethrown, and a finally block logs the response whenever one was received.
 */
package com.tmall.mmaster2.network.model;

import com.alibaba.fastjson.JSON;
import com.tmall.mmaster2.application.MasterApplication;
import com.tmall.mmaster2.constants.GlobalConfig;
import com.tmall.mmaster2.constants.GlobalUserInfo;
import com.tmall.mmaster2.network.dto.MsfBaseDTO;
import com.tmall.mmaster2.network.dto.ScanCodeResultDTO;
import com.tmall.mmaster2.network.publicRequest.ResultSdk;
import com.tmall.mmaster2.network.request.MsfBaseInfoInitRequest;
import com.tmall.mmaster2.network.request.MsfScanCodeRequest;
import com.tmall.mmaster2.utils.BaseUtils;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class MsfBaseModel {
    /**
     * Created lazily by getInstance; the model keeps no per-call state, so all callers share one
     * instance.
     */
    private static MsfBaseModel instance;

    private String TAG = MsfBaseModel.class.getSimpleName();

    public static MsfBaseModel getInstance() {
        if (instance == null) {
            instance = new MsfBaseModel();
        }
        return instance;
    }

    /**
     * The authCode argument is copied into the request's mobile field before sending.
     */
    public ResultSdk<ScanCodeResultDTO> query(String authCode, String accessToken) {

        ResultSdk<ScanCodeResultDTO> resultSdk = new ResultSdk<>();
        MtopResponse mtopResponse = null;
        MsfScanCodeRequest msfScanCodeRequest = new MsfScanCodeRequest();
        msfScanCodeRequest.setMobile(authCode);
        try {
            // Takes the ttid from GlobalUserInfo, whereas initBaseInfo reads it from
            // GlobalConfig's app info.
            mtopResponse = MasterApplication.getMTop().build(msfScanCodeRequest, GlobalUserInfo.getTtid()).reqMethod(MethodEnum.POST).syncRequest();

            if (mtopResponse.isApiSuccess()) {
                resultSdk.markSuccess();
                // The data object is converted to a string and parsed again so that JSON parsing
                // can map it onto ScanCodeResultDTO.
                resultSdk.setObject(JSON
                        .parseObject(mtopResponse.getDataJsonObject().toString(), ScanCodeResultDTO.class));
            } else { //api failed
                resultSdk.syncRet(mtopResponse);
            }
        } catch (Exception e) {
            BaseUtils.log(TAG, "Exception", e);
        } finally {
            // Runs on every path (success, API failure or exception), so each attempt is logged
            // even when no response arrived.
            BaseUtils.log(TAG, "mtopx query:" + msfScanCodeRequest.toString());
            if (mtopResponse != null) {
                BaseUtils.log(TAG, "mtopx response: " + mtopResponse.toString());
            }
        }
        return resultSdk;
    }

    public ResultSdk<MsfBaseDTO> initBaseInfo() {
        ResultSdk<MsfBaseDTO> resultSdk = new ResultSdk<>();

        MtopResponse mtopResponse = null;
        try {
            MsfBaseInfoInitRequest msfBaseInfoInitRequest = new MsfBaseInfoInitRequest();

            mtopResponse = MasterApplication.getMTop().build(msfBaseInfoInitRequest, GlobalConfig.getAppInfo().getTtid()).reqMethod(MethodEnum.POST).syncRequest();
            if (mtopResponse.isApiSuccess()) {
                resultSdk.markSuccess();
                resultSdk.setObject(JSON.parseObject(mtopResponse.getDataJsonObject().toString(), MsfBaseDTO.class));
            } else { //api failed
                // A failed API call here goes through syncError, whereas query uses syncRet.
                resultSdk.syncError(mtopResponse);
            }
        } catch (Exception e1) {
            BaseUtils.log(TAG, "mtopx", e1);
        } finally {
            if (mtopResponse != null) {
                BaseUtils.log(TAG, "mtopx " + mtopResponse.toString());
            }
        }
        return resultSdk;
    }
}
