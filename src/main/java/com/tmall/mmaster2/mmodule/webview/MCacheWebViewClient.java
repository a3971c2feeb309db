/*
 * Serves web page requests from a local per-app file cache before falling back to WindVane's
 * normal handling, and reports navigations that the WebView handles itself to a listener.
 * setAppName picks an app's MCache from MCacheManager, and until it is called no request is served
 * from the cache. Two string modes gate caching, with localCacheMode taking precedence over
 * cacheMode. The remaining overrides only log and delegate to the superclass.
 */
package com.tmall.mmaster2.mmodule.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;

import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mmodule.webview.cache.MCache;
import com.tmall.mmaster2.mmodule.webview.cache.MCacheManager;
import com.tmall.mmaster2.mmodule.webview.cache.MimeType;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MCacheWebViewClient extends WVUCWebViewClient {
    private static final String TAG = "MCacheWebViewClient";

    /**
     * Response header set to "true" on every response built from the cache, so pages can tell a
     * cached answer from another one.
     */
    public static final String HEADER_KEY_MMASTER_CACHE = "mmaster-cache";
    private IOnOverrideUrlLoading OnOverrideUrlLoading;
    private String localCacheMode;
    private String cacheMode;
    /**
     * Stays null until setAppName runs, which keeps loadCache returning null.
     */
    private MCache mCache = null;

    public MCacheWebViewClient(Context context) {
        super(context);
    }

    protected void setAppName(String appName) {
        mCache = MCacheManager.instance().getMCache(appName);
    }

    public void setOnOverrideUrlLoadingCallback(IOnOverrideUrlLoading listener) {
        this.OnOverrideUrlLoading = listener;
    }

    protected void notifyUrlChange(String url) {
        if (OnOverrideUrlLoading != null) {
            OnOverrideUrlLoading.OnOverrideUrlLoading(url);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        Log.d(TAG, "onPageStarted:" + url);
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Log.d(TAG, "onPageFinished:" + url);
        super.onPageFinished(webView, url);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Log.d(TAG, "onReceivedError:" + failingUrl);
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (webResourceRequest != null && webResourceRequest.getUrl() != null) {
            Log.d(TAG, "onReceivedError:" + webResourceRequest.getUrl().toString());
        } else {
            Log.d(TAG, "onReceivedError");
        }
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Log.d(TAG, "onReceivedSslError");
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        boolean ret = super.shouldOverrideUrlLoading(webView, webResourceRequest);
        // A false result means the WebView loads the URL itself, so only those navigations reach
        // the listener.
        if (!ret) {
            notifyUrlChange(webResourceRequest.getUrl().toString());
        }

        return ret;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Cache first; a null result hands the request to the superclass unchanged.
        WebResourceResponse response = loadCache(request.getUrl().toString());
        if (response == null) {
            response = super.shouldInterceptRequest(view, request);
        }
        return response;
    }

    /**
     * 设置本地缓存mode，优先级高于cacheMode
     * @param cacheMode
     */
    public void setLocalCacheMode(String cacheMode) {
        this.localCacheMode = cacheMode;
    }

    /**
     * 设置缓存mode，优先级低于localCacheMode
     * @param cacheMode
     */
    public void setCacheMode(String cacheMode) {
        this.cacheMode = cacheMode;
    }

    private WebResourceResponse loadCache(String url) {
        // A non-empty localCacheMode decides alone and only "0" disables caching; otherwise
        // cacheMode "0" disables it. Example: local "1" with cache "0" still reads the cache,
        // while an empty local mode with cache "0" returns null.
        if (TextUtils.isEmpty(localCacheMode)) {
            if (!TextUtils.isEmpty(cacheMode) && TextUtils.equals("0", cacheMode)) {
                return null;
            }
        } else if (TextUtils.equals("0", localCacheMode)) {
            return null;
        }

        if (mCache == null) {
            return null;
        }

        // A null file means the cache has no entry for this URL, and the method falls through to
        // the no-cache log.
        File cache = mCache.getCache(url);
        if (cache != null) {
            if (cache.exists()) {
                try {
                    Log.d(TAG, "cache hit:" + url);

                    // The MIME type is derived from the URL and the charset is always reported as
                    // UTF-8, whatever the file holds; the opened stream is handed to the response
                    // to read.
                    WebResourceResponse response = new WebResourceResponse(
                            MimeType.getMimeType(url),
                            StandardCharsets.UTF_8.name(),
                            new FileInputStream(cache));

                    response.setStatusCodeAndReasonPhrase(200, "OK");

                    Map<String, String> header = new HashMap<>();
                    // A wildcard CORS header lets pages from any origin read the cached resource.
                    header.put("Access-Control-Allow-Origin", "*");
                    header.put(HEADER_KEY_MMASTER_CACHE, "true");

                    response.setResponseHeaders(header);

                    return response;

                } catch (Exception e) {
                    // Any failure while building the response, such as the file vanishing before
                    // it is opened, is printed and the method falls through to return null.
                    e.printStackTrace();
                }
            } else {
                Log.w(TAG, "cache hit, but file not exists:" + cache.getAbsolutePath());
                return null;
            }
        }

        Log.d(TAG, "no cache:" + url);
        return null;
    }

    /**
     * Receives each URL that shouldOverrideUrlLoading lets the WebView load itself.
     */
    public interface IOnOverrideUrlLoading {
        void OnOverrideUrlLoading(String url);
    }
}
