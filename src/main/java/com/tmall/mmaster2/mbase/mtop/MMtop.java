/*
 * Builds, sends and reports one MTOP request through a chain of setters, then hands the parsed
 * result to an IMtopCallback. init() creates the shared Mtop instance that createBusiness uses, so
 * it has to run before any request. request() first replays a matching disk-cached result on the
 * UI thread, if there is one. It then builds an MtopBusiness on a background thread and starts it.
 * The listener saves the response, parses it through handlerResponse and
 * processResultOnBackground, and passes it to postUi. postUi sends statistics, sets the task
 * status, refreshes the cache and calls onFinish on the UI thread. syncRequest instead blocks and
 * returns the parsed value with no callback, cache or statistics.
 */
package com.tmall.mmaster2.mbase.mtop;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.aes.AES;
import com.alibaba.aes.NetworkStat;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.taobao.login4android.Login;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.tmall.mmaster2.mbase.R;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.DebugConfig;
import com.tmall.mmaster2.mbase.app.MConfig;
import com.tmall.mmaster2.mbase.cache.MDiskCache;
import com.tmall.mmaster2.mbase.exception.HandleExceptionUtil;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.log.TBSDkLogAdapter;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mbase.toast.ToastUtils;
import com.tmall.mmaster2.mbase.utils.ServerTime;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.protocol.converter.util.NetworkConverterUtils;

/**
 * An instance holds the state of one request, and handlerResponse keeps the first parsed result.
 * Reusing an instance for a second call therefore returns the earlier result.
 */
public class MMtop<T> {
    private static final String TAG = "MMtop";
    private static final String DEFAULT_API_VERSION = "1.0";

    public static final int TASK_STATUS_IDLE = 0;
    public static final int TASK_STATUS_RUNNING = 1;
    public static final int TASK_STATUS_SUCCESS = 2;
    public static final int TASK_STATUS_FAIL = 3;
    public static final int TASK_STATUS_CANCEL = 4;

    /**
     * Set only by init(); mtopInstance() returns null until then.
     */
    private static Mtop sTopInstance;
    /**
     * Shared by all instances and started lazily in createBusiness; its looper is the handler that
     * receives MtopBusiness listener callbacks.
     */
    private static final HandlerThread handlerThread = new HandlerThread("AsyncRequest");

    protected Context context;

    String mApi;
    String mVersion = "1.0";
    JSONObject mData;
    Map<String, String> mHead;
    IMtopCallback<T> mCallback;
    boolean mNeedEncode, mNeedSession;
    boolean useCache;
    /**
     * Expiry handed to MDiskCache.put when a successful result is cached; cacheExpiredTime(long)
     * replaces it.
     */
    long cacheExpiredTime = 864024000L;
    /**
     * Becomes true only after a cached value parsed to non-null and was delivered; postUi reads it
     * to hide a later failure and a duplicate identical success.
     */
    boolean isCacheReturn;
    Type mResultType;
    Object mRequestContext;

    /**
     * Written by request (RUNNING), by postUi's UI runnable (SUCCESS or FAIL) and by cancel
     * (CANCEL); syncRequest never changes it.
     */
    private int mTaskStatus = TASK_STATUS_IDLE;
    private MethodEnum mReqMethod = MethodEnum.GET;

    protected long mStartRequestTime = 0;
    protected long mEndRequestTime = 0;

    /**
     * Saved from the latest listener callback, before postUi runs, so sendMtopStat and getTraceId
     * can read the trace header.
     */
    Map<String, List<String>> responseHeader;
    MtopResponse mtopResponse;
    protected T mResult;
    protected String mResultString;

    /**
     * Sends SDK logs to TBSDkLogAdapter, verbose only when DebugConfig.debugLog() is true. It then
     * registers the app key and version, creates the Mtop instance for the app's ttid and switches
     * it to the configured environment.
     */
    public static void init() {
        TBSdkLog.setTLogEnabled(false);
        TBSdkLog.setPrintLog(DebugConfig.debugLog());
        if (DebugConfig.debugLog()) {
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.VerboseEnable);
        } else {
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.NoneEnable);
        }
        // 自定义日志
        TBSdkLog.setLogAdapter(new TBSDkLogAdapter());
        String appKey = "INNER";
        int index = 0;
        int signType = 1;
        MtopSetting.setAppKeyIndex(appKey, index, signType);
        MtopSetting.setAppVersion(appKey, AppInfo.getVersionName());
        String ttid = AppInfo.getTTid();
        sTopInstance = Mtop.instance(appKey, AppInfo.getApplication(), ttid);
        sTopInstance.registerTtid(ttid);
        sTopInstance.switchEnvMode(MConfig.getMtopEnv());
    }

    public static Mtop mtopInstance() {
        return sTopInstance;
    }

    public MMtop() {

    }

    public MMtop(String api) {
        mApi = api;
    }

    public MMtop<T> api(String api) {
        mApi = api;
        return this;
    }

    public MMtop<T> version(String version) {
        mVersion = version;
        return this;
    }

    /**
     * A null map is ignored; entries are merged into mHead, which is created on first use, and
     * later keys overwrite earlier ones.
     */
    public MMtop<T> header(Map<String, String> header) {
        if (header == null) {
            return this;
        }
        if (mHead == null) {
            mHead = new HashMap<>();
        }
        mHead.putAll(header);
        return this;
    }

    public MMtop<T> header(String name, String value) {
        if (mHead == null) {
            mHead = new HashMap<>();
        }
        try {
            mHead.put(name, value);
        } catch (JSONException e) {
            Log.d(TAG, "add params fail:" + name + "," + value);
            postUi(false, null, new MtopException(mApi, "0001", "add mHead params fail", e), null);
            HandleExceptionUtil.handleException(e);
        }
        return this;
    }

    /**
     * A null map is ignored; entries are merged into mData, and a key that already exists takes
     * the new value.
     */
    public MMtop<T> data(Map<String, Object> params) {
        if (params == null) {
            return this;
        }
        if (mData == null) {
            mData = new JSONObject();
        }
        mData.putAll(params);
        return this;
    }

    /**
     * If the put throws JSONException, the failure goes to postUi with code "0001", which reaches
     * onFinish only when a callback was set before this call.
     */
    public MMtop<T> data(String key, Object value) {
        if (mData == null) {
            mData = new JSONObject();
        }
        try {
            mData.put(key, value);
        } catch (JSONException e) {
            Log.d(TAG, "add params fail:" + key + "," + value);
            postUi(false, null, new MtopException(mApi, "0001", "add params fail", e), null);
            HandleExceptionUtil.handleException(e);
        }
        return this;
    }

    /**
     * A null argument leaves the current callback in place, so request() and request(null, ...)
     * keep a callback set earlier.
     */
    public MMtop<T> callback(IMtopCallback<T> callback) {
        if (callback != null) {
            mCallback = callback;
        }
        return this;
    }

    public MMtop<T> setResultType(Type resultType) {
        this.mResultType = resultType;
        return this;
    }

    public MMtop<T> needEcode(boolean needEcode) {
        this.mNeedEncode = needEcode;
        return this;
    }

    public MMtop<T> needSession(boolean needSession) {
        this.mNeedSession = needSession;
        return this;
    }

    public MMtop<T> useCache(boolean isUseCache) {
        this.useCache = isUseCache;
        return this;
    }

    public MMtop<T> cacheExpiredTime(long time) {
        this.cacheExpiredTime = time;
        return this;
    }

    public MMtop<T> requestMethod(MethodEnum reqMethod) {
        this.mReqMethod = reqMethod;
        return this;
    }

    public MMtop<T> requestContext(Object requestContext) {
        this.mRequestContext = requestContext;
        return this;
    }

    public String getResultString() {
        return mResultString;
    }
    public boolean isSuccess() {
        return mTaskStatus == TASK_STATUS_SUCCESS;
    }

    public int getTaskStatus() {
        return mTaskStatus;
    }

    public boolean isDone() {
        return mTaskStatus == TASK_STATUS_SUCCESS || mTaskStatus == TASK_STATUS_FAIL || mTaskStatus == TASK_STATUS_CANCEL;
    }

    private void wrapDefaultParams() {
    }

    /**
     * Copies mData into a fresh JSONObject, giving "{}" when no data was set; the same string is
     * used as the request data and in the GET params or POST body of the statistics.
     */
    private String getParamsString() {
        wrapDefaultParams();

        JSONObject json = new JSONObject();

        if (mData != null) {
            json.putAll(mData);
        }

        return json.toString();
    }

    /**
     * Uses version "1.0" when mVersion is empty, and registers mListener so that all three
     * outcomes end in postUi.
     */
    private MtopBusiness createBusiness() {

        MtopRequest mtopRequest = new MtopRequest();

        mtopRequest.setApiName(mApi);
        mtopRequest.setVersion(TextUtils.isEmpty(mVersion) ? DEFAULT_API_VERSION : mVersion);
        String paramsString = getParamsString();
        if (DebugConfig.debugLog()) {
            Log.d(TAG, "createBusiness, api: " + mApi + ",params:" + paramsString);
        }
        mtopRequest.setData(paramsString);
        mtopRequest.setNeedEcode(mNeedEncode);
        mtopRequest.setNeedSession(mNeedSession);

        // Locking on the shared thread ensures that concurrent first requests start it once, since
        // calling Thread.start a second time throws IllegalThreadStateException.
        synchronized (handlerThread) {
            if (!handlerThread.isAlive()) {
                handlerThread.start();
            }
        }
        return MtopBusiness.build(mtopInstance(), mtopRequest, AppInfo.getTTid()).headers(mHead).reqContext(mRequestContext).reqMethod(mReqMethod).handler(new Handler(handlerThread.getLooper())).registerListener(mListener);
    }


    private final IRemoteBaseListener mListener = new IRemoteBaseListener() {

        @Override
        public void onSuccess(int requestType, final MtopResponse mtopResponse, final BaseOutDo baseOutDo, final Object requestContext) {
            // Response and headers are stored on the handler thread before the background work, so
            // statistics built later in postUi can see them.
            responseHeader = mtopResponse.getHeaderFields();
            MMtop.this.mtopResponse = mtopResponse;
            // Parsing and processResultOnBackground run on Async's background thread, so the SDK
            // handler thread is not blocked by JSON work.
            Async.runOnBgThread(new Runnable() {
                @Override
                public void run() {
                    T processedResult = null;
                    MtopException error = null;
                    try {
                        processedResult = handlerResponse(mtopResponse);
                        if (mCallback != null) {
                            processedResult = mCallback.processResultOnBackground(MMtop.this, processedResult);
                        }
                    } catch (MtopException e) {
                        error = e;
                    }
                    // isSuccess only says that nothing threw. If the retCode is not exactly
                    // "SUCCESS" an exception is still attached, so onFinish can get true together
                    // with a non-null exception.
                    boolean isSuccess = error == null;
                    if (!("SUCCESS".equals(mtopResponse.getRetCode())) && isSuccess) {
                        error = new MtopException(mApi, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                    }
                    postUi(isSuccess, processedResult, error, mtopResponse);
                }
            });
        }

        @Override
        public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
            Log.d("OnError", mtopResponse.getRetMsg() + mtopResponse.getApi());
            responseHeader = mtopResponse.getHeaderFields();
            MMtop.this.mtopResponse = mtopResponse;
            MtopException error = new MtopException(mApi, mtopResponse.getRetCode(), mtopResponse.getRetMsg(), new Throwable());
            postUi(false, null, error, mtopResponse);
        }

        @Override
        public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
            responseHeader = mtopResponse.getHeaderFields();

            MMtop.this.mtopResponse = mtopResponse;
            Log.w("onSystemError", mtopResponse.getRetMsg() + " " + mtopResponse.getApi());
            MtopException error = new MtopException(mApi, mtopResponse.getRetCode(), mtopResponse.getRetMsg(), new Throwable());
            postUi(false, null, error, mtopResponse);
        }
    };

    public MMtop<T> request(IMtopCallback<T> callback) {
        return this.request(null, callback);
    }

    /**
     * Order matters: status becomes RUNNING and the start time is recorded before the cache replay
     * and the network call, because postUi and sendMtopStat depend on both.
     */
    public MMtop<T> request(Context context, IMtopCallback<T> callback) {
        this.context = context;
        callback(callback);
        mTaskStatus = TASK_STATUS_RUNNING;
        mStartRequestTime = System.currentTimeMillis();
        if (useCache) {
            final String cacheKey = getCacheKey();
            Log.d(TAG, "cacheKey=" + cacheKey);
            if (!TextUtils.isEmpty(cacheKey)) {
                final String cachedInfo = MDiskCache.instance().get(cacheKey);
                Log.d(TAG, "cachedInfo=" + cachedInfo);

                // Skips an empty entry, the literal "null" that JSON.toJSONString writes for a
                // null result, and the case where there is no callback to deliver to.
                if (!TextUtils.isEmpty(cachedInfo) &&
                        !"null".equals(cachedInfo) &&
                        mCallback != null) {
                    Async.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                try {
                                    // The cached string is parsed on the UI thread, and onFinish
                                    // receives null for the MMtop and the exception. A parse
                                    // failure is only printed, so the network result is still
                                    // awaited.
                                    T processedResult = parseJson(cachedInfo);
                                    if (processedResult != null) {
                                        isCacheReturn = true;
                                        mCallback.onFinish(true, processedResult, null, null);
                                    }
                                } catch (MtopException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                }
            }
        }
        // mBusiness is assigned inside the background task, so cancel() called straight after
        // request() may find it null, log a warning and return.
        Async.runOnBgThread(() -> {
            mBusiness = createBusiness();
            mBusiness.startRequest();
        });
        return this;
    }

    public MMtop<T> request() {
        return request(null, null);
    }

    private MtopBusiness mBusiness;

    /**
     * The key is the authority and file of a URL built from the https-prefixed API and mData, with
     * the user id and ttid appended when present, so cached entries are not shared across users.
     * mData is re-parsed as an ordered String-to-String map so that the same keys in the same
     * order give the same key; any exception returns null, which turns caching off for this call.
     */
    public String getCacheKey() {
        String url = getUrl(mApi);
        URL url1;
        if (mData != null) {
            url1 = NetworkConverterUtils.initUrl(url, JSONObject.parseObject(mData.toJSONString(), new TypeReference<LinkedHashMap<String, String>>() {
            }, Feature.OrderedField));
        } else {
            url1 = NetworkConverterUtils.initUrl(url, null);
        }
        try {
            StringBuilder cacheKeyBuilder = new StringBuilder(url1.getAuthority() + url1.getFile());
            String userId = Login.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                cacheKeyBuilder.append(userId);
            }
            String ttid = AppInfo.getTTid();
            if (StringUtils.isNotBlank(ttid)) {
                cacheKeyBuilder.append(ttid);
            }
            return cacheKeyBuilder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private String getUrl(String api) {
        if (!TextUtils.isEmpty(api) && !api.startsWith("http")) {
            api = "https://" + api;
        }
        return api;
    }

    /**
     * Blocks the calling thread, so it must not run on the UI thread. A failed API throws
     * MtopException from handlerResponse, and the end time is set only on success.
     */
    public T syncRequest() throws MtopException {

        mStartRequestTime = System.currentTimeMillis();
        // 创建远程业务请求, 参数从外部传入 ----
        mBusiness = createBusiness();
        MtopResponse mtopResponse1 = mBusiness.syncRequest();
        T result = handlerResponse(mtopResponse1);
        mEndRequestTime = System.currentTimeMillis();
        return result;
    }

    /**
     * Synchronized so that two threads parsing the same instance cannot both fill mResult.
     * ServerTime is updated from every response before the success check.
     */
    protected synchronized T handlerResponse(MtopResponse mtopResponse) throws MtopException {
        ServerTime.updateTime(mtopResponse);
        if (!mtopResponse.isApiSuccess()) {
            throw new MtopException(mApi, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }
        // Returns the value memoized by an earlier call, ignoring the new response, when both the
        // string and the parsed object exist.
        if (!TextUtils.isEmpty(mResultString) && mResult != null) {
            return mResult;
        }
        // Decodes the body bytes with the platform default charset.
        mResultString = new String(mtopResponse.getBytedata());

        mResult = parseJson(mResultString);

        return mResult;
    }


    /**
     * When no result type is set, or it is String.class, the raw text is returned through an
     * unchecked cast to T. Otherwise fastjson parses into mResultType, and any failure becomes an
     * MtopException with the class-cast code.
     */
    protected T parseJson(String result) throws MtopException {
        if (mResultType == null || mResultType == String.class) {
            return (T) result;
        }
        try {
            return JSON.parseObject(result, mResultType);
        } catch (Exception e) {
            throw new MtopException(mApi, MtopException.CUSTOM_MTOPEXCEPTION_CLASS_CAST_FAIL_CODE, MtopException.CUSTOM_MTOPEXCEPTION_CLASS_CAST_FAIL_MSG, e);
        }
    }

    /**
     * Acts only while RUNNING. It cancels the SDK request and calls onCancel synchronously on the
     * caller's thread before setting CANCEL; in any other status it just logs.
     */
    public void cancel() {
        if (mBusiness == null) {
            Log.w(TAG, "business is null, task is not created!");
            return;
        }
        if (mTaskStatus == TASK_STATUS_RUNNING) {
            mBusiness.cancelRequest();
            if (mCallback != null) {
                mCallback.onCancel(this);
            }
            mTaskStatus = TASK_STATUS_CANCEL;
        } else {
            Log.w(TAG, "task is not running,status:" + mTaskStatus);
        }
    }

    /**
     * requestTime is now minus mStartRequestTime. code starts as the HTTP response code, or "0"
     * with no response, and is then replaced by the exception's code when e is present. The trace
     * id is the first "eagleeye-traceid" header value.
     */
    private void sendMtopStat(boolean success, MtopException e) {
        String code;
        if (mtopResponse != null) {
            code = String.valueOf(mtopResponse.getResponseCode());
        } else {
            code = "0";
        }
        long currentTimeMillis = System.currentTimeMillis();
        long requestTime = currentTimeMillis - mStartRequestTime;
        NetworkStat.MtopStat mtopStat = new NetworkStat.MtopStat(mApi, success, code, String.valueOf(requestTime));
        mtopStat.msg = e != null ? String.valueOf(e.getMessage()) : "";
        mtopStat.code = e != null ? e.getCode() : (mtopResponse != null ? String.valueOf(mtopResponse.getResponseCode()) : "0");
        if (responseHeader != null) {
            List<String> ids = responseHeader.get("eagleeye-traceid");
            if (ids != null && ids.size() > 0) {
                mtopStat.traceId = ids.get(0);
            }
        }
        // Parameters go into params for GET and into body for POST; other methods record neither.
        if (mReqMethod == MethodEnum.GET) {
            mtopStat.params = getParamsString();
        }
        mtopStat.response = mResultString;

        if (mHead != null) {
            mtopStat.headers = JSON.toJSONString(mHead);
        }
        mtopStat.method = mReqMethod.getMethod();

        if (mReqMethod == MethodEnum.POST) {
            mtopStat.body = getParamsString();
        }
        AES.sendMtopStat(mtopStat);
    }

    /**
     * Records the end time and sends statistics first; a statistics exception is only printed, so
     * it never blocks the callback.
     */
    protected void postUi(final boolean isSuccess, final T processedResponse, final MtopException e, MtopResponse mtopResponse) {

        mEndRequestTime = System.currentTimeMillis();
        Log.d(TAG, "api:" + mApi + ",cost:" + requestProcessTime());

        try {
            sendMtopStat(isSuccess, e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The callback is skipped only when the request failed, caching is on and cached data was
        // already delivered. For example, if cache is shown and then the network fails, no
        // onFinish(false) follows, and a toast appears only on a network error.
        if (isSuccess || !useCache || !isCacheReturn) {
            Async.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess) {
                        mTaskStatus = TASK_STATUS_SUCCESS;
                    } else {
                        mTaskStatus = TASK_STATUS_FAIL;
                    }
                    if (mCallback != null) {
                        boolean finishCalled = false;
                        try {

                            // A successful result is serialized (strings as-is) and written to the
                            // cache. If it equals the cached value already delivered, the method
                            // returns without a second onFinish.
                            if (isSuccess && useCache) {
                                String cacheKey = getCacheKey();
                                String value;
                                if (processedResponse instanceof String) {
                                    value = ((String) processedResponse);
                                } else {
                                    value = JSON.toJSONString(processedResponse);
                                }

                                if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(value)) {
                                    String oldCache = MDiskCache.instance().get(cacheKey);
                                    MDiskCache.instance().put(cacheKey, value, cacheExpiredTime, null);
                                    // 数据与已返回的缓存相同时不再重复回调
                                    if (TextUtils.equals(oldCache, value) && isCacheReturn) {
                                        return;
                                    }
                                }
                            }
                            // Set before onFinish so that an exception thrown by the caller's
                            // onFinish is only handled. A substitute failure callback is sent only
                            // when the caching step threw.
                            finishCalled = true;
                            mCallback.onFinish(isSuccess, processedResponse, MMtop.this, e);
                        } catch (Exception e1) {
                            if (!finishCalled) {
                                mCallback.onFinish(false, null, MMtop.this, new MtopException(mApi, MtopException.CUSTOM_MTOPEXCEPTION_CLASS_CAST_FAIL_CODE, MtopException.CUSTOM_MTOPEXCEPTION_CLASS_CAST_FAIL_MSG));
                            }
                            HandleExceptionUtil.handleException(e1);
                        }
                    }
                }
            });
        } else {
            if ( mtopResponse != null && mtopResponse.isNetworkError()) {
                ToastUtils.setView(R.layout.toast_layout);
                ToastUtils.setGravity(Gravity.CENTER);
                ToastUtils.show("网络不给力，将使用离线数据");
            }
        }
    }

    public JSONObject getData() {
        return mData;
    }

    public Map<String, List<String>> getResponseHeader() {
        return responseHeader;
    }

    public String getTraceId() {
        if (responseHeader != null) {
            List<String> ids = responseHeader.get("eagleeye-traceid");
            if (ids != null && ids.size() > 0) {
                return ids.get(0);
            }
        }
        return null;
    }

    /**
     * mEndRequestTime is 0 until postUi or a successful syncRequest sets it, so the result is
     * negative while the first request is still running.
     */
    public long requestProcessTime() {
        return mEndRequestTime - mStartRequestTime;
    }

    public String getApi() {
        return mApi;
    }

    public String getVersion() {
        return mVersion;
    }

    public Type getResultType() {
        return mResultType;
    }

    public Object getRequestContext() {
        return mRequestContext;
    }
}
