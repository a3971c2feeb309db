/*
 * Fetches the app configuration with one POST through the application's shared MTOP instance and
 * returns it in a ResultSdk. On API success, request() marks the result successful and parses the
 * data JSON into MsfConfigInitDTO. Otherwise it copies the server's error fields. Any exception is
 * logged and the result keeps its default failure state. The response, possibly null, is logged in
 * every case.
 */
package com.tmall.mmaster2.network.model;

import com.alibaba.fastjson.JSON;
import com.tmall.mmaster2.application.MasterApplication;
import com.tmall.mmaster2.constants.GlobalConfig;
import com.tmall.mmaster2.network.dto.MsfConfigInitDTO;
import com.tmall.mmaster2.network.publicRequest.ResultSdk;
import com.tmall.mmaster2.network.request.MsfAppConfigRequest;
import com.tmall.mmaster2.utils.BaseUtils;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class MsfAppConfigModel {
    private String TAG = MsfAppConfigModel.class.getSimpleName();
    private static MsfAppConfigModel instance;

    /**
     * Created lazily on first call, without locking.
     */
    public static MsfAppConfigModel getInstance() {
        if (instance == null) {
            instance = new MsfAppConfigModel();
        }
        return instance;
    }

    public ResultSdk<MsfConfigInitDTO> request() {
        ResultSdk<MsfConfigInitDTO> result = new ResultSdk<>();
        MtopResponse mtopResponse = null;
        try {
            MsfAppConfigRequest request = new MsfAppConfigRequest();
            mtopResponse = MasterApplication.getMTop()
                    .build(request, GlobalConfig.getAppInfo().getTtid()).reqMethod(MethodEnum.POST)
                    .syncRequest();
            if (mtopResponse.isApiSuccess()) {
                result.markSuccess();
                // The data JSON object is turned back into a string so fastjson can map it onto
                // the DTO. If this throws, the catch below handles it after markSuccess has
                // already run.
                result.setObject(JSON.parseObject(mtopResponse.getDataJsonObject().toString(), MsfConfigInitDTO.class));
            } else {
                result.syncError(mtopResponse);
            }
        } catch (Exception e) {
            BaseUtils.mtopLoge(TAG, e);
        } finally {
            // Runs whether or not an exception occurred, so mtopResponse can still be null here.
            BaseUtils.mtopLogd(TAG, mtopResponse);
        }
        return result;
    }
}
