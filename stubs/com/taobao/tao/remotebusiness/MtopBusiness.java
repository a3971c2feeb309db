/*
 * Stand-in for the mtop request runner. The app's server can't be had, so each request is handed in
 * process to the replacement server (localserver.LocalServer.handle) instead of going over the network;
 * its answer text becomes the MtopResponse. startRequest() runs on a background pool and calls the
 * listener on the given handler (or on that background thread): onSuccess for ret "SUCCESS",
 * onSystemError for system or network errors, onError for business errors. syncRequest() blocks.
 */
package com.taobao.tao.remotebusiness;

import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import localserver.LocalServer;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopBusiness {

    private static final String TAG = "mtopsdk.MtopBusiness";
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mtop-request");
        t.setDaemon(true);
        return t;
    });

    private final Mtop mtop;
    private final MtopRequest request;
    private final String ttid;
    private Map<String, String> headers = new HashMap<>();
    private Object reqContext;
    private MethodEnum method = MethodEnum.GET;
    private Handler handler;
    private IRemoteBaseListener listener;
    private volatile boolean cancelled;

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        this.mtop = mtop;
        this.request = request;
        this.ttid = ttid;
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String ttid) {
        return new MtopBusiness(mtop, request, ttid);
    }

    public MtopBusiness headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public MtopBusiness reqContext(Object reqContext) {
        this.reqContext = reqContext;
        return this;
    }

    public MtopBusiness reqMethod(MethodEnum method) {
        if (method != null) {
            this.method = method;
        }
        return this;
    }

    public MtopBusiness handler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public MtopBusiness registerListener(IRemoteBaseListener listener) {
        this.listener = listener;
        return this;
    }

    public void startRequest() {
        cancelled = false;
        POOL.execute(() -> {
            final MtopResponse response = syncRequest();
            Runnable deliver = () -> {
                IRemoteBaseListener l = listener;
                if (cancelled || l == null) {
                    return;
                }
                if (response.isApiSuccess()) {
                    l.onSuccess(0, response, null, reqContext);
                } else if (response.isSystemError()) {
                    l.onSystemError(0, response, reqContext);
                } else {
                    l.onError(0, response, reqContext);
                }
            };
            if (handler != null) {
                handler.post(deliver);
            } else {
                deliver.run();
            }
        });
    }

    public void cancelRequest() {
        cancelled = true;
    }

    public MtopResponse syncRequest() {
        String api = request.getApiName();
        String version = request.getVersion();
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            // The method, ttid and headers only reach this debug log: LocalServer.handle is given
            // none of them, unlike the real runner, which sends them with the request over the
            // network.
            TBSdkLog.d(TAG, method.getMethod() + " " + api + "/" + version + " ttid=" + ttid
                    + " headers=" + headers + " data=" + request.getData());
        }
        Map<String, List<String>> responseHeaders = new HashMap<>();
        SimpleDateFormat gmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        responseHeaders.put("Date", Collections.singletonList(gmt.format(new Date())));
        responseHeaders.put("eagleeye-traceid",
                Collections.singletonList(UUID.randomUUID().toString().replace("-", "")));
        MtopResponse response;
        try {
            String text = LocalServer.handle(mtop == null ? null : mtop.getContext(), api, version, request.getData());
            if (text == null) {
                throw new IllegalStateException("no answer");
            }
            // The status is always 200 and the Date and eagleeye-traceid headers are made up here,
            // since no HTTP exchange happens; the real runner takes both from the server's actual
            // reply.
            response = MtopResponse.parse(text, 200, responseHeaders);
        } catch (Exception e) {
            TBSdkLog.e(TAG, "request " + api + " failed", e);
            response = new MtopResponse(api, version, MtopResponse.NETWORK_ERROR, "网络错误");
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "response " + response);
        }
        return response;
    }
}
