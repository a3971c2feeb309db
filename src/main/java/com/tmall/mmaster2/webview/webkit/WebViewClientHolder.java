/*
 * Puts two web-view engines behind one set of callbacks that take IWVWebView: the platform
 * android.webkit.WebView and the com.uc.webview.export WebView. Each callback is passed on to
 * whichever of the two wrapped clients matches the view's runtime type. getUcWebViewClient and
 * getWebViewClient build engine-specific client subclasses whose overrides call back into these
 * shared methods, so both engines run through the same code. Resource interception follows a fixed
 * order: a regex check that yields a 403, then a lookup in unpacked update packages and preset
 * packages on disk, and only then the wrapped client. onPageStarted and onPageFinished share the
 * pageLoadTime field to time page loads, and the first finished page sets web-content debugging.
 */
package com.tmall.mmaster2.webview.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.util.Pair;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;

import com.tmall.mmaster2.application.MasterApplication;
import com.tmall.mmaster2.constants.GlobalConfig;
import com.tmall.mmaster2.constants.GlobalConstants;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.UriUtils;
import com.tmall.mmaster2.utils.ZipUtils;
import com.tmall.mmaster2.webview.cache.MetaInfo;
import com.tmall.mmaster2.webview.cache.MimeTypeParser;
import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipException;

public class WebViewClientHolder {
    /**
     * Delegate for the com.uc.webview.export view type; every constructor makes it non-null, and
     * each dispatch below still checks it before use.
     */
    private WVUCWebViewClient mUcWebViewClient;
    /**
     * Delegate for android.webkit.WebView; setWebViewClient can replace it, including with null,
     * in which case platform-view callbacks fall back to the default result (false or null).
     */
    private WVWebViewClient mWebViewClient;
    /**
     * Kept so getUcWebViewClient and getWebViewClient can build their adapter subclasses with the
     * same context as the delegates.
     */
    private final Context mContext;
    /**
     * Regex tested with find() against each intercepted URL in forbidden; while it is null or
     * empty, no URL is blocked.
     */
    private String urlForbiddenRegex;

    /**
     * Wraps the caller's platform client and creates a default WVUCWebViewClient, so both
     * delegates start non-null whichever engine ends up hosting the page.
     */
    public WebViewClientHolder(Context context, WVWebViewClient client) {
        mWebViewClient = client;
        mUcWebViewClient = new WVUCWebViewClient(context);
        mContext = context;
        init();
    }

    /**
     * Mirror of the constructor above: wraps the caller's export-engine client and creates a
     * default WVWebViewClient for the platform side.
     */
    public WebViewClientHolder(Context context, WVUCWebViewClient client) {
        mUcWebViewClient = client;
        mWebViewClient = new WVWebViewClient(context);
        mContext = context;
        init();
    }

    /**
     * Both delegates are defaults built from the context.
     */
    public WebViewClientHolder(Context context) {
        this.mWebViewClient = new WVWebViewClient(context);
        this.mUcWebViewClient = new WVUCWebViewClient(context);
        this.mContext = context;
        init();
    }

    private void init() {

    }

    /**
     * Replaces only the platform delegate. Adapters already built by getWebViewClient pick up the
     * new one, because they call back into this holder, which reads the field on every call.
     */
    public void setWebViewClient(WVWebViewClient webViewClient) {
        this.mWebViewClient = webViewClient;
    }

    public void destory() {

    }

    /**
     * The dispatch pattern most callbacks below repeat: test the platform type first, then the
     * export type. A view matching neither, or whose matching delegate is null, gets the default;
     * here that is false, which in WebViewClient terms lets the view load the URL itself.
     */
    public boolean shouldOverrideUrlLoading(IWVWebView webView, String url) {
        if (webView instanceof android.webkit.WebView && mWebViewClient != null) {
            return mWebViewClient.shouldOverrideUrlLoading((android.webkit.WebView) webView, url);
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            return mUcWebViewClient.shouldOverrideUrlLoading((com.uc.webview.export.WebView) webView, url);
        }
        return false;
    }

    /**
     * Start timestamp from SystemClock.elapsedRealtime, shared by onPageStarted and
     * onPageFinished; 0 means no measurement is pending.
     */
    private long pageLoadTime;

    public void onPageStarted(IWVWebView webView, String url, Bitmap favicon) {
        // Recorded before forwarding so a later onPageFinished can compute the elapsed time; a
        // second start before the finish overwrites the earlier timestamp.
        pageLoadTime = android.os.SystemClock.elapsedRealtime();

        if (webView instanceof android.webkit.WebView && mWebViewClient != null) {
            mWebViewClient.onPageStarted((android.webkit.WebView) webView, url, favicon);
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            mUcWebViewClient.onPageStarted((com.uc.webview.export.WebView) webView, url, favicon);
        }
    }

    /**
     * Guards setDebugEnable so web-content debugging is configured once per holder, on the first
     * finished page rather than on every page.
     */
    private boolean debugSet;

    /**
     * Picks the static setter by engine. The platform setter is called only on API 19 (KITKAT) and
     * up, the level where WebView.setWebContentsDebuggingEnabled first exists. A view that is
     * neither WVUCWebView nor WVWebView is left as it is.
     */
    private void setDebugEnable(IWVWebView webView) {
        boolean enable = WebViewFactory.isDebug();
        if (webView instanceof WVUCWebView) {
            WVUCWebView.setWebContentsDebuggingEnabled(enable);
        } else if (webView instanceof WVWebView) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                WVWebView.setWebContentsDebuggingEnabled(enable);
            }
        }
    }

    public void onPageFinished(IWVWebView webView, String url) {
        if (!debugSet) {
            debugSet = true;
            setDebugEnable(webView);
        }

        // Runs only while a start time is pending, so a finish with no matching start produces no
        // duration.
        if (pageLoadTime > 0) {
            Map<String, String> args = new HashMap<>();
            // Example: a start at 10000 ms of elapsed realtime and a finish at 10850 ms give
            // duration "850".
            long duration = android.os.SystemClock.elapsedRealtime() - pageLoadTime;
            args.put(ARGS_DURATION, String.valueOf(duration));

            // The second element of the pair from UriUtils.parseUrl is stored under reqParams only
            // when it is non-empty.
            Pair<String, String> result = UriUtils.parseUrl(url);
            if (!TextUtils.isEmpty(result.second)) {
                args.put(ARGS_REQ_PARAM, result.second);
            }
            // Reset so that a repeated onPageFinished without a new onPageStarted does not measure
            // again from the old start.
            pageLoadTime = 0;
        }

        if (webView instanceof android.webkit.WebView && mWebViewClient != null) {
            mWebViewClient.onPageFinished((android.webkit.WebView) webView, url);
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            mUcWebViewClient.onPageFinished((com.uc.webview.export.WebView) webView, url);
        }
    }

    /**
     * Only the export-engine client has this callback, so it is forwarded without any view-type
     * check.
     */
    public void onRestoreSnapshotFileCompleted() {
        if (mUcWebViewClient != null) {
            mUcWebViewClient.onRestoreSnapshotFileCompleted();
        }
    }

    public void onLoadResource(IWVWebView webView, String url) {
        if (webView instanceof android.webkit.WebView && mWebViewClient != null) {
            mWebViewClient.onLoadResource((android.webkit.WebView) webView, url);
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            mUcWebViewClient.onLoadResource((com.uc.webview.export.WebView) webView, url);
        }
    }

    public void onReceivedSslError(com.uc.webview.export.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // When the app info does not report online, the export engine proceeds past the
        // certificate error directly; otherwise the wrapped client decides.
        if (!GlobalConfig.getAppInfo().isOnline()) {
            sslErrorHandler.proceed();
        } else {
            if (mUcWebViewClient != null) {
                mUcWebViewClient.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        }
    }

    public void onReceivedSslError(android.webkit.WebView webView, android.webkit.SslErrorHandler sslErrorHandler, SslError sslError) {
        // The host is parsed from the error's URL. A malformed URL leaves host null, and
        // equalsIgnoreCase(null) returns false, so that error goes to the wrapped client. Only the
        // one fixed host below is proceeded past here.
        String host = null;
        try {
            host = new URL(sslError.getUrl()).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if ("g-assets.daily.taobao.net".equalsIgnoreCase(host)) {
            sslErrorHandler.proceed();
        } else if (mWebViewClient != null) {
            mWebViewClient.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    private static final String TAG = WebViewClientHolder.class.getSimpleName();
    /**
     * Map keys used by onPageFinished for the load duration and the request parameters.
     */
    private static final String ARGS_DURATION = "duration";
    private static final String ARGS_REQ_PARAM = "reqParams";
    /**
     * 请求url被禁止时返回403响应
     *
     * @param url 请求url
     * @return 403响应，未被禁止时为null
     */
    private WebResourceResponseHolder forbidden(String url) {

        // A null result tells callers to try the cache and then the delegate. find() matches
        // anywhere in the URL, so the pattern need not cover the whole string, and it is compiled
        // anew on each call. The 403 uses the second element of getPathAndMimeType as its MIME
        // type, or null when the parser returns no pair, with null passed for the last two
        // arguments.
        WebResourceResponseHolder forbidden = null;
        if (!TextUtils.isEmpty(urlForbiddenRegex)) {
            Pattern p = Pattern.compile(urlForbiddenRegex);
            Matcher m = p.matcher(url);
            if (m.find()) {
                Pair<String, String> info = MimeTypeParser.get().getPathAndMimeType(url);
                forbidden = new WebResourceResponseHolder
                        (info == null ? null : info.second,
                                "UTF-8", 403, "Forbidden",
                                null, null);
            }
        }
        return forbidden;
    }

    private WebResourceResponseHolder loadFromCache(String url, String method, Map<String, String> requestHeaders) {
        //判断缓存开关状态
        SharedPreferences preferences = MasterApplication.application.getSharedPreferences("switch_cache", Context.MODE_PRIVATE);
        boolean flag;
        // The cache switch is re-read from the switch_cache preferences on every request. When the
        // key is absent it defaults to off in debug builds and on otherwise, so a release install
        // serves from cache until false is stored.
        if (BaseUtils.isApkInDebug(MasterApplication.getInstance().getApplicationContext())) {
            flag = preferences.getBoolean("cache", false);
        } else {
            flag = preferences.getBoolean("cache", true);
        }
        BaseUtils.log(TAG, "缓存开关状态flag:" + flag);
        // While the switch is on, update packages are searched before preset packages through
        // getWebResourceResponseFromCN; null means fall through to the wrapped client.
        if (flag) {
            WebResourceResponseHolder cacheResponse = getWebResourceResponseFromCN(url);
            if (cacheResponse != null) {
                return cacheResponse;
            }
        }
        return null;
    }

    /**
     * 从更新包中获取缓存资源
     */
    private WebResourceResponseHolder getWebResourceResponseFromCN(String url) {
        WebResourceResponseHolder response = null;

        String key = null;
        try {
            URL u = new URL(url);
            key = "//" + u.getHost() + u.getPath();
            BaseUtils.log(TAG, "uri:" + u);
            BaseUtils.log(TAG, "key:" + key);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Each child of CACHE_UPDATE_PATH is treated as one unpacked package whose metadata
        // ZipUtils.parseMetaInfo reads. The first package whose mapping holds the key wins, in
        // listFiles order, which the platform does not specify.
        final File cacheDir = new File(GlobalConstants.CACHE_UPDATE_PATH);
        if (cacheDir.exists()) {
            final File[] cacheDirs = cacheDir.listFiles();
            if (cacheDirs != null) {
                for (File currentCacheDir : cacheDirs) {
                    try {
                        // A child that no longer exists when checked triggers the preset lookup
                        // for this URL; if that misses, the loop moves on to the next child.
                        if (currentCacheDir.exists()) {
                            MetaInfo metaInfo = ZipUtils.parseMetaInfo(currentCacheDir);

                            if (metaInfo.getMapping().containsKey(key)) {
                                // The MIME type comes from the URL's extension after filterCndExt;
                                // with no usable extension it stays the empty string.
                                String mimeType = "";
                                String ext = MimeTypeParser.getExtFromUrl(url);
                                ext = MimeTypeParser.filterCndExt(ext);
                                if (!TextUtils.isEmpty(ext)) {
                                    mimeType = MimeTypeParser.getMimeType(ext);
                                }

                                // The mapping entry's path is resolved relative to the package
                                // directory to find the file to serve.
                                MetaInfo.ResMetaInfo value = metaInfo.getMapping().get(key);
                                BaseUtils.log(TAG, "CacheNetwork---mimeType:" + mimeType + ";value:" + value.getPath());
                                Map<String, String> headers = new HashMap<>();
                                // The wildcard CORS header lets pages from any origin read the
                                // served resource.
                                headers.put("Access-Control-Allow-Origin", "*");
                                // The open stream is handed to the response for the engine to
                                // read. A missing file throws FileNotFoundException, which is
                                // caught below, and the loop tries the next package.
                                InputStream stream = new FileInputStream(new File(currentCacheDir, value.getPath()));
                                response = new WebResourceResponseHolder(mimeType, "utf-8", stream);
                                response.setStatusCodeAndReasonPhrase(200, "OK");
                                response.setResponseHeaders(headers);
                                return response;

                            }

                        } else {
                            response = getWebResourceResponseFromCL(url, key);
                            if (response != null) {
                                return response;
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // A failure in one package is logged and skipped so that later packages
                        // can still serve the key.
                        e.printStackTrace();
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached after every update package misses; the preset packages are the last place
            // checked.
            response = getWebResourceResponseFromCL(url, key);
            if (response != null) {
                return response;
            }
        } else {
            // There is no update directory at all, so the lookup goes straight to the preset
            // packages.
            response = getWebResourceResponseFromCL(url, key);
            if (response != null) {
                return response;
            }
        }

        return response;
    }

    /**
     * 从预制包中获取缓存资源
     */
    private WebResourceResponseHolder getWebResourceResponseFromCL(String url, String key) {
        // Same search as the update lookup but over CACHE_PRESET_PATH, with no further fallback;
        // it returns null when no package maps the key or the directory is absent.
        WebResourceResponseHolder response = null;

        final File cacheDir = new File(GlobalConstants.CACHE_PRESET_PATH);
        if (cacheDir.exists()) {
            final File[] cacheDirs = cacheDir.listFiles();
            if (cacheDirs != null) {
                for (File currentCacheDir : cacheDirs) {
                    try {
                        // Unlike the update search, a child that no longer exists is simply
                        // skipped here.
                        if (currentCacheDir.exists()) {
                            MetaInfo metaInfo = ZipUtils.parseMetaInfo(currentCacheDir);

                            if (metaInfo.getMapping().containsKey(key)) {
                                String mimeType = "";
                                String ext = MimeTypeParser.getExtFromUrl(url);
                                ext = MimeTypeParser.filterCndExt(ext);
                                if (!TextUtils.isEmpty(ext)) {
                                    mimeType = MimeTypeParser.getMimeType(ext);
                                }

                                MetaInfo.ResMetaInfo value = metaInfo.getMapping().get(key);
                                BaseUtils.log(TAG, "CacheLocal---mimeType:" + mimeType + ";value:" + value.getPath());
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Access-Control-Allow-Origin", "*");
                                InputStream stream = new FileInputStream(new File(currentCacheDir, value.getPath()));
                                response = new WebResourceResponseHolder(mimeType, "utf-8", stream);
                                response.setStatusCodeAndReasonPhrase(200, "OK");
                                response.setResponseHeaders(headers);
                                return response;
                            }

                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return response;
    }

    /**
     * Interception by the wrapped client alone for the URL-string form; its engine response is
     * converted through WebResourceResponseHolder.from.
     */
    public WebResourceResponseHolder shouldInterceptRequest(IWVWebView webView, String url) {
        if (webView instanceof android.webkit.WebView && mWebViewClient != null) {
            return WebResourceResponseHolder.from(mWebViewClient.shouldInterceptRequest((android.webkit.WebView) webView, url));
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            return WebResourceResponseHolder.from(mUcWebViewClient.shouldInterceptRequest((com.uc.webview.export.WebView) webView, url));
        }
        return null;
    }

    /**
     * A null request is passed to the delegate as null instead of being converted, since the
     * adapters call this even when the engine gave no request. The lint suppression covers the
     * platform WebResourceRequest type, which exists only from API 21.
     */
    @SuppressLint("NewApi")
    public WebResourceResponseHolder shouldInterceptRequest(IWVWebView webView, WebResourceRequestHolder resourceRequest) {
        WebResourceResponseHolder res = null;
        if (webView instanceof android.webkit.WebView && mWebViewClient != null) {
            res = WebResourceResponseHolder.from(mWebViewClient.shouldInterceptRequest((android.webkit.WebView) webView, resourceRequest != null ? resourceRequest.toWebResourceRequest() : null));
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            res = WebResourceResponseHolder.from(mUcWebViewClient.shouldInterceptRequest((com.uc.webview.export.WebView) webView, resourceRequest != null ? resourceRequest.toUcWebResourceRequest() : null));
        }
        return res;
    }

    /**
     * Same type-based dispatch as the callbacks above; a view matching neither engine is ignored.
     */
    public void onReceivedError(IWVWebView webView, int errorCode, String description, String failingUrl) {
        if (webView instanceof android.webkit.WebView && mWebViewClient != null) {
            mWebViewClient.onReceivedError((android.webkit.WebView) webView, errorCode, description, failingUrl);
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            mUcWebViewClient.onReceivedError((com.uc.webview.export.WebView) webView, errorCode, description, failingUrl);
        }
    }

    public void onFormResubmission(IWVWebView webView, Message dontResend, Message resend) {
        if (webView instanceof android.webkit.WebView && mWebViewClient != null) {
            mWebViewClient.onFormResubmission((android.webkit.WebView) webView, dontResend, resend);
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            mUcWebViewClient.onFormResubmission((com.uc.webview.export.WebView) webView, dontResend, resend);
        }
    }

    public void doUpdateVisitedHistory(IWVWebView webView, String url, boolean isReload) {
        if (webView instanceof android.webkit.WebView && mWebViewClient != null) {
            mWebViewClient.doUpdateVisitedHistory((android.webkit.WebView) webView, url, isReload);
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            mUcWebViewClient.doUpdateVisitedHistory((com.uc.webview.export.WebView) webView, url, isReload);
        }
    }

    /**
     * The handler types differ per engine, so this is overloaded by concrete view type and each
     * overload forwards only to its own delegate.
     */
    public void onReceivedHttpAuthRequest(com.uc.webview.export.WebView webView, HttpAuthHandler handler, String host, String realm) {
        if (mUcWebViewClient != null) {
            mUcWebViewClient.onReceivedHttpAuthRequest(webView, handler, host, realm);
        }
    }

    public void onReceivedHttpAuthRequest(android.webkit.WebView webView, android.webkit.HttpAuthHandler handler, String host, String realm) {
        if (mWebViewClient != null) {
            mWebViewClient.onReceivedHttpAuthRequest(webView, handler, host, realm);
        }
    }

    /**
     * Only an export-engine form exists, forwarded to that delegate when it is non-null.
     */
    public void onUnhandledInputEvent(com.uc.webview.export.WebView webView, InputEvent inputEvent) {
        if (mUcWebViewClient != null) {
            mUcWebViewClient.onUnhandledInputEvent(webView, inputEvent);
        }
    }

    /**
     * Returns false when no delegate matches, so the view handles the key event itself.
     */
    public boolean shouldOverrideKeyEvent(IWVWebView webView, KeyEvent event) {
        if (webView instanceof android.webkit.WebView && mWebViewClient != null) {
            return mWebViewClient.shouldOverrideKeyEvent((android.webkit.WebView) webView, event);
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            return mUcWebViewClient.shouldOverrideKeyEvent((com.uc.webview.export.WebView) webView, event);
        }
        return false;
    }

    public void onScaleChanged(IWVWebView webView, float oldScale, float newScale) {
        if (webView instanceof android.webkit.WebView && mWebViewClient != null) {
            mWebViewClient.onScaleChanged((android.webkit.WebView) webView, oldScale, newScale);
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            mUcWebViewClient.onScaleChanged((com.uc.webview.export.WebView) webView, oldScale, newScale);
        }
    }

    public void onUnhandledKeyEvent(IWVWebView webView, KeyEvent event) {
        if (webView instanceof android.webkit.WebView && mWebViewClient != null) {
            mWebViewClient.onUnhandledKeyEvent((android.webkit.WebView) webView, event);
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            mUcWebViewClient.onUnhandledKeyEvent((com.uc.webview.export.WebView) webView, event);
        }
    }

    /**
     * Builds a new adapter on each call, separate from mUcWebViewClient. Every override casts the
     * view to IWVWebView and calls back into this holder, so all adapters from one holder share
     * its delegates, pageLoadTime and debugSet. A view that does not implement IWVWebView makes
     * the cast throw ClassCastException.
     */
    WVUCWebViewClient getUcWebViewClient() {
        return new WVUCWebViewClient(this.mContext) {
            public boolean shouldOverrideUrlLoading(com.uc.webview.export.WebView view, String url) {
                return WebViewClientHolder.this.shouldOverrideUrlLoading((IWVWebView) view, url);
            }

            public void onPageStarted(com.uc.webview.export.WebView view, String url, Bitmap favicon) {
                WebViewClientHolder.this.onPageStarted((IWVWebView) view, url, favicon);
            }

            public void onPageFinished(com.uc.webview.export.WebView view, String url) {
                WebViewClientHolder.this.onPageFinished((IWVWebView) view, url);
            }

            @Override
            public void onRestoreSnapshotFileCompleted() {
                WebViewClientHolder.this.onRestoreSnapshotFileCompleted();
            }

            @Override
            public void onLoadResource(com.uc.webview.export.WebView view, String url) {
                WebViewClientHolder.this.onLoadResource((IWVWebView) view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(com.uc.webview.export.WebView view, String url) {

                // Order is forbidden 403, then disk cache, then the delegate. The first non-null
                // answer wins, and a null result lets the engine fetch from the network.
                WebResourceResponse response = null;
                WebResourceResponseHolder holder = WebViewClientHolder.this.forbidden(url);
                // 1. 自定义的forbidden
                if (holder != null) {
                    response = holder.toUcWebResourceResponse();
                } else {
                    // 2. 本地缓存
                    holder = WebViewClientHolder.this.loadFromCache(url, null, null);
                    if (holder != null) {
                        response = holder.toUcWebResourceResponse();
                    } else {
                        holder = WebViewClientHolder.this.shouldInterceptRequest((IWVWebView) view, url);
                        if (holder != null) {
                            response = holder.toUcWebResourceResponse();
                        }
                    }
                }
                return response;
            }

            // Wraps the engine request so URL, method and headers can be read the same way for
            // both engines. A null request or null URL skips the forbidden and cache checks and
            // goes straight to the delegate.
            @Override
            public WebResourceResponse shouldInterceptRequest(com.uc.webview.export.WebView view, com.uc.webview.export.WebResourceRequest webResourceRequest) {
                WebResourceRequestHolder request = null;
                WebResourceResponse response = null;
                if (webResourceRequest != null) {
                    request = new WebResourceRequestHolder(webResourceRequest);
                }
                if (request != null && request.getUrl() != null) {
                    WebResourceResponseHolder holder = WebViewClientHolder.this.forbidden(request.getUrl().toString());
                    if (holder != null) {
                        return holder.toUcWebResourceResponse();
                    } else {
                        holder = WebViewClientHolder.this.loadFromCache(request.getUrl().toString(), request.getMethod(),
                                request.getRequestHeaders());
                        if (holder != null) {
                            return holder.toUcWebResourceResponse();
                        }
                    }
                }

                // Reached when the checks found nothing or could not run; the delegate sees the
                // same wrapped request, or null.
                WebResourceResponseHolder holder = WebViewClientHolder.this.shouldInterceptRequest((IWVWebView) view, request);
                if (holder != null) {
                    response = holder.toUcWebResourceResponse();
                }
                return response;
            }

            @Override
            public void onReceivedError(com.uc.webview.export.WebView view, int errorCode, String description, String failingUrl) {
                WebViewClientHolder.this.onReceivedError((IWVWebView) view, errorCode, description, failingUrl);
            }

            @Override
            public void onFormResubmission(com.uc.webview.export.WebView view, Message dontResend, Message resend) {
                WebViewClientHolder.this.onFormResubmission((IWVWebView) view, dontResend, resend);
            }

            @Override
            public void doUpdateVisitedHistory(com.uc.webview.export.WebView view, String url, boolean isReload) {
                WebViewClientHolder.this.doUpdateVisitedHistory((IWVWebView) view, url, isReload);
            }

            @Override
            public void onReceivedSslError(com.uc.webview.export.WebView view, SslErrorHandler handler, SslError error) {
                // Goes to the export-engine overload, where the online flag chooses between
                // proceeding and asking the delegate.
                WebViewClientHolder.this.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedHttpAuthRequest(com.uc.webview.export.WebView view, HttpAuthHandler handler, String host, String realm) {
                WebViewClientHolder.this.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onUnhandledInputEvent(com.uc.webview.export.WebView view, InputEvent inputEvent) {
                WebViewClientHolder.this.onUnhandledInputEvent(view, inputEvent);
            }

            @Override
            public boolean shouldOverrideKeyEvent(com.uc.webview.export.WebView view, KeyEvent event) {
                return WebViewClientHolder.this.shouldOverrideKeyEvent((IWVWebView) view, event);
            }

            @Override
            public void onScaleChanged(com.uc.webview.export.WebView view, float oldScale, float newScale) {
                WebViewClientHolder.this.onScaleChanged((IWVWebView) view, oldScale, newScale);
            }

            @Override
            public void onUnhandledKeyEvent(com.uc.webview.export.WebView view, KeyEvent event) {
                WebViewClientHolder.this.onUnhandledKeyEvent((IWVWebView) view, event);
            }
        };
    }

    WVWebViewClient getWebViewClient() {

        // Platform counterpart of getUcWebViewClient, with the same call-back routing and
        // interception order and a new adapter on each call.
        return new WVWebViewClient(this.mContext) {
            public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String url) {
                return WebViewClientHolder.this.shouldOverrideUrlLoading((IWVWebView) webView, url);
            }

            public void onPageStarted(android.webkit.WebView webView, String url, Bitmap favicon) {
                WebViewClientHolder.this.onPageStarted((IWVWebView) webView, url, favicon);
            }

            public void onPageFinished(android.webkit.WebView webView, String url) {
                WebViewClientHolder.this.onPageFinished((IWVWebView) webView, url);
            }

            @Override
            public void onLoadResource(android.webkit.WebView webView, String url) {
                WebViewClientHolder.this.onLoadResource((IWVWebView) webView, url);
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView webView, String url) {

                // Same three-step chain as the export adapter, converted with
                // toNativeWebResourceResponse for the platform engine.
                android.webkit.WebResourceResponse response = null;
                WebResourceResponseHolder holder = WebViewClientHolder.this.forbidden(url);
                // 1. 自定义的forbidden
                if (holder != null) {
                    response = holder.toNativeWebResourceResponse();
                } else {
                    // 2. 本地缓存
                    holder = WebViewClientHolder.this.loadFromCache(url, null, null);

                    if (holder != null) {
                        response = holder.toNativeWebResourceResponse();
                    } else {
                        holder = WebViewClientHolder.this.shouldInterceptRequest((IWVWebView) webView, url);
                        if (holder != null) {
                            response = holder.toNativeWebResourceResponse();
                        }
                    }
                }
                return response;
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView webView, WebResourceRequest webResourceRequest) {
                android.webkit.WebResourceResponse response = null;
                WebResourceRequestHolder request = null;
                if (webResourceRequest != null) {
                    request = new WebResourceRequestHolder(webResourceRequest);
                }
                // The request's URL string drives both the forbidden check and the cache lookup,
                // and the method and headers are passed along to loadFromCache.
                if (request != null && request.getUrl().toString() != null) {
                    WebResourceResponseHolder holder = WebViewClientHolder.this.forbidden(request.getUrl().toString());
                    if (holder != null) {
                        return holder.toNativeWebResourceResponse();
                    } else {
                        holder = WebViewClientHolder.this.loadFromCache(request.getUrl().toString(), request.getMethod(),
                                request.getRequestHeaders());
                        if (holder != null) {
                            return holder.toNativeWebResourceResponse();
                        }
                    }
                }
                // Falls through to the delegate with the wrapped request, which the holder's
                // dispatch turns back into a platform request with toWebResourceRequest.
                WebResourceResponseHolder holder = WebViewClientHolder.this.shouldInterceptRequest((IWVWebView) webView, request);
                if (holder != null) {
                    response = holder.toNativeWebResourceResponse();
                }
                return response;

            }


            @Override
            public void onReceivedError(android.webkit.WebView webView, int errorCode, String description, String failingUrl) {
                WebViewClientHolder.this.onReceivedError((IWVWebView) webView, errorCode, description, failingUrl);
            }

            @Override
            public void doUpdateVisitedHistory(android.webkit.WebView webView, String s, boolean b) {
                WebViewClientHolder.this.doUpdateVisitedHistory((IWVWebView) webView, s, b);
            }

            @Override
            public void onFormResubmission(android.webkit.WebView webView, Message dontResend, Message resend) {
                WebViewClientHolder.this.onFormResubmission((IWVWebView) webView, dontResend, resend);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView webView, android.webkit.SslErrorHandler handler, SslError error) {
                // Goes to the platform overload, which proceeds only for its one fixed host and
                // otherwise leaves the decision to mWebViewClient.
                WebViewClientHolder.this.onReceivedSslError(webView, handler, error);
            }

            @Override
            public void onReceivedHttpAuthRequest(android.webkit.WebView webView, android.webkit.HttpAuthHandler handler, String s, String s1) {
                WebViewClientHolder.this.onReceivedHttpAuthRequest(webView, handler, s, s1);
            }

            @Override
            public boolean shouldOverrideKeyEvent(android.webkit.WebView webView, android.view.KeyEvent event) {
                // Returns the holder's answer, which is false when the platform delegate has been
                // set to null.
                return WebViewClientHolder.this.shouldOverrideKeyEvent((IWVWebView) webView, event);
            }

            @Override
            public void onUnhandledKeyEvent(android.webkit.WebView webView, android.view.KeyEvent event) {
                WebViewClientHolder.this.onUnhandledKeyEvent((IWVWebView) webView, event);
            }

            @Override
            public void onScaleChanged(android.webkit.WebView webView, float oldScale, float newScale) {
                WebViewClientHolder.this.onScaleChanged((IWVWebView) webView, oldScale, newScale);
            }
        };
    }
}
