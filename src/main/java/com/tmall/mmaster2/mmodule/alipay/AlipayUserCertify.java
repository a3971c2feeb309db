/*
 * Runs one Alipay face verification per call to start and hands back a CertifyMonitor at once. On
 * a background thread it then asks the mtop API for a certify URL, stores the returned ids on the
 * monitor, sends an action_certify event and launches the verify SDK. CertifyCallback turns the
 * SDK's resultStatus into monitor states, and on the local-success code asks the monitor to
 * confirm with the server. The single instance and its bizCodeProvider are shared by every caller,
 * so a provider set once applies to all later starts.
 */
package com.tmall.mmaster2.mmodule.alipay;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.aes.AES;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopResultPojo;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mbase.utils.JSONHelper;

import java.util.HashMap;
import java.util.Map;

public class AlipayUserCertify {

    private static final String TAG = "AlipayUserCertify";

    private static final String CALLBACK_URL = "alimsf://app";
    private static final String CALLBACK_URL_ALIPAY = "https://pages.tmall.com/wow/fuwu/act/open-mmaster";
    public static final String BIZ_CODE_FACE_SDK = "FACE_SDK";

    private IBizCodeProvider bizCodeProvider;
    private static final String API_GENEERATE_ALIPAY_CERTIFY_URL = "mtop.supplychain.msf.worker.generateAlipayCertifyUrlByTaobao";

    private static class SingletonHolder {
        private static final AlipayUserCertify INSTANCE = new AlipayUserCertify();
    }

    public static AlipayUserCertify instance() {
        return SingletonHolder.INSTANCE;
    }

    public interface IBizCodeProvider {
        String getBizCode();
    }

    public void setBizCodeProvider(IBizCodeProvider provider) {
        this.bizCodeProvider = provider;
    }

    /**
     * 开始支付宝人脸核身
     *
     * @param activity 当前的activity 对象
     * @return 一个支付宝核身的监听对象
     */
    public CertifyMonitor start(Activity activity) {
        final CertifyMonitor monitor = new CertifyMonitor();
        // A missing provider, or one that returns null or an empty string, falls back to FACE_SDK.
        String bizCode = "";
        if (bizCodeProvider != null) {
            bizCode = bizCodeProvider.getBizCode();
        }
        if (TextUtils.isEmpty(bizCode)) {
            bizCode = BIZ_CODE_FACE_SDK;
        }
        // Only FACE_SDK uses the app scheme callback; any other code, for example one the provider
        // returns as "X", gets the web callback URL.
        final String callbackUrl = BIZ_CODE_FACE_SDK.equals(bizCode) ? CALLBACK_URL : CALLBACK_URL_ALIPAY;
        final String finalBizCode = bizCode;

        Async.runOnBgThread(new Runnable() {
            @Override
            public void run() {
                MMtop mtop = new MMtop();
                try {
                    // callbackParameters carries the monitor's id, for example mId:3 for the third
                    // monitor created in the process.
                    mtop.api(API_GENEERATE_ALIPAY_CERTIFY_URL)
                            .data("callbackUrl", callbackUrl)
                            .data("callbackParameters", "mId:" + monitor.id)
                            .data("bizCode", finalBizCode)
                            .setResultType(new TypeReference<MtopResultPojo<String>>() {
                            }.getType());
                    // syncRequest blocks this background thread until the server answers.
                    MtopResultPojo<String> r = (MtopResultPojo<String>) mtop.syncRequest();
                    JSONObject result = JSONHelper.parseJSONObject(r.getResult());
                    // A null parsed result ends in ERROR_SYSTEM. An exception anywhere below is
                    // printed and also ends in ERROR_SYSTEM.
                    if (result == null) {
                        Log.w(TAG, "result is null");
                        monitor.setStatus(CertifyStatus.ERROR_SYSTEM);
                        return;
                    }
                    String certifyId = result.getString("certifyId");
                    String certifyUrl = result.getString("certifyUrl");
                    // The SDK receives the url query parameter taken from certifyUrl, not
                    // certifyUrl itself.
                    Uri uri = Uri.parse(certifyUrl);
                    String url = uri.getQueryParameter("url");
                    // These fields must be set before buildRequestInfo runs, since it reads them
                    // to build the SDK request.
                    monitor.bizCode = finalBizCode;
                    monitor.url = url;
                    monitor.certifyId = certifyId;

                    //上报核身埋点
                    Map map = new HashMap();
                    // String concatenation turns a missing certifyId into the text null rather
                    // than a null value.
                    map.put("c1", "" + certifyId);
                    AES.sendEvent("action_certify", "CLK", map);

                    //调起sdk
                    CertifyCallback callback = new CertifyCallback(monitor);
                    ServiceFactory.build().startService(activity, monitor.buildRequestInfo(), callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    monitor.setStatus(CertifyStatus.ERROR_SYSTEM);
                }
            }
        });

        // Returned while the request is still pending, with status IDLE. setStatus notifies only
        // the listener present at that moment, so a change that happens before
        // setStatusChangeListener is called is seen only through getStatus.
        return monitor;
    }

    private static class CertifyCallback implements ICallback {

        private final CertifyMonitor monitor;

        CertifyCallback(CertifyMonitor m) {
            monitor = m;
        }


        @Override
        public void onResponse(Map<String, String> map) {
            // Only 9000 leads on to a server check, so a listener sees LOCAL_SUCCESS followed by
            // SERVER_SUCCESS or ERROR_SYSTEM; a missing or unlisted resultStatus becomes UNKNOW.
            String statusCode = map.get("resultStatus");
            if ("9001".equals(statusCode)) {
                monitor.setStatus(CertifyStatus.WAITING);
            } else if ("9000".equals(statusCode)) {
                monitor.setStatus(CertifyStatus.LOCAL_SUCCESS);
                monitor.checkServerResult();
            } else if ("6002".equals(statusCode)) {
                monitor.setStatus(CertifyStatus.ERROR_NETWORK);
            } else if ("6001".equals(statusCode)) {
                monitor.setStatus(CertifyStatus.ERROR_CANCEL);
            } else if ("4000".equals(statusCode)) {
                monitor.setStatus(CertifyStatus.ERROR_SYSTEM);
            } else {
                monitor.setStatus(CertifyStatus.UNKNOW);
            }
        }
    }

}
