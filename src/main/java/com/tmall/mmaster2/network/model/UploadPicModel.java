/*
 * Sends a Base64 image string to the upload API over MTOP and returns the server's "result" string
 * in a ResultSdk. This follows the same pattern as MsfAppConfigModel. UploadAsyncTask calls it
 * from its background thread and maps a failed result to ERROR_UPLOAD_FAIL.
 */
package com.tmall.mmaster2.network.model;

import com.tmall.mmaster2.application.MasterApplication;
import com.tmall.mmaster2.constants.GlobalConfig;
import com.tmall.mmaster2.network.publicRequest.ResultSdk;
import com.tmall.mmaster2.network.request.MsfCommonUploadRequest;
import com.tmall.mmaster2.utils.BaseUtils;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class UploadPicModel {
    private static String TAG = UploadPicModel.class.getSimpleName();
    private static UploadPicModel instance;

    /**
     * Lazy singleton without locking.
     */
    public static UploadPicModel getInstance() {
        if (instance == null) {
            instance = new UploadPicModel();
        }
        return instance;
    }

    public ResultSdk<String> upload(String base64ImgStr) {
        ResultSdk<String> result = new ResultSdk<String>();
        MtopResponse mtopResponse = null;
        try {
            MsfCommonUploadRequest commonUploadRequest = new MsfCommonUploadRequest();
            // The whole encoded image travels as a single request field.
            commonUploadRequest.setBase64ImgStr(base64ImgStr);
            mtopResponse = MasterApplication.getMTop()
                .build(commonUploadRequest, GlobalConfig.getAppInfo().getTtid()).reqMethod(MethodEnum.POST)
                .syncRequest();
            if (mtopResponse.isApiSuccess()) {
                result.markSuccess();
                // The returned string is read from the "result" key of the response data.
                // UploadAsyncTask treats it as the uploaded image URL.
                result.setObject(BaseUtils.getMtopStringData(mtopResponse, "result"));
            } else {
                result.syncError(mtopResponse);
            }
        } catch (Exception e) {
            BaseUtils.mtopLoge(TAG, e);
        } finally {
            BaseUtils.mtopLogd(TAG, mtopResponse);
        }
        return result;
    }
}
