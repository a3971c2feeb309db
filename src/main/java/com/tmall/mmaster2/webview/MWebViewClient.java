/*
 * Web view client that, for each navigation, sets the JS bridge switch and decides whether the app
 * handles the link itself. It serves resources from an OSS cache ahead of the base cache, logs a
 * hit or miss for each GET request, and reports page start, finish and errors to one optional
 * listener. interceptMyAgreement sends login links to goLogin, Triver links to MTriver, and apk,
 * alimsf and other app schemes to intents; http and ftp links go to the web view. The bridge
 * switch lives on the WVJsBridge instance, not on this client, so it keeps whatever the last
 * navigation checked set.
 */
package com.tmall.mmaster2.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.text.TextUtils;

import com.alibaba.aes.AES;
import com.alibaba.triver.Triver;
import com.taobao.android.nav.Nav;
import com.taobao.login4android.Login;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.activity.LoginAliUserSsoActivity;
import com.tmall.mmaster2.ariver.MTriver;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.uploader.OSSMonitorCache;
import com.tmall.mmaster2.mbase.utils.MShareHelper;
import com.tmall.mmaster2.mmodule.webview.MCacheWebViewClient;
import com.tmall.mmaster2.mmodule.webview.cache.MimeType;
import com.tmall.mmaster2.utils.WebUrlUtils;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MWebViewClient extends MCacheWebViewClient {

    private static final String TAG = "MWebViewClient";

    public MWebViewClient(Context context) {
        super(context);
    }

    /**
     * The single page-state listener. While it is null, events reach only the base class.
     */
    private IReceivedStateChanged mReceivedStateChanged = null;

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest browserRequest) {
        Uri uri = browserRequest.getUrl();
        if (uri != null) {
            String url = uri.toString();
            // When the mmaster_debug_ip key is present, the bridge is on for every page and no
            // link is intercepted here.
            if(MShareHelper.hasKey("mmaster_debug_ip")) {
                WVJsBridge.getInstance().setEnabled(true);
            } else {
                if (WebUrlUtils.isTrustedUrl(url)) {
                    //信任域名配置白名单 开启jsbridge
                    WVJsBridge.getInstance().setEnabled(true);
                    if (interceptMyAgreement(uri)) {
                        return true;
                    }
                } else if (WebUrlUtils.isThirdPartyUrl(url)) {
                    //第三方域名 关闭jsbridge
                    WVJsBridge.getInstance().setEnabled(false);
                    if (interceptMyAgreement(uri)) {
                        return true;
                    }
                } else {
                    // For all other hosts the link is tested first, and the bridge is turned off
                    // only when the web view will load the link, so an intercepted link leaves the
                    // switch unchanged.
                    if (interceptMyAgreement(uri)) {
                        return true;
                    }
                    WVJsBridge.getInstance().setEnabled(false);
                }
            }
        }

        // Reached for a null uri, in debug mode, and for every link that was not intercepted.
        return super.shouldOverrideUrlLoading(webView, browserRequest);
    }

    private boolean isApk(Uri uri) {
        return uri.getPath() != null && uri.getPath().endsWith(".apk");
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Log.d(TAG, "shouldInterceptRequest:" + request.getUrl());
        //首先从OSS拦截的缓存中获取
        WebResourceResponse response = loadOSSCache(request.getUrl().toString());
        if (response == null) {
            //获取OSS缓存失败，从通用缓存中获取
            response = super.shouldInterceptRequest(view, request);
        }
        //打点缓存命中情况
        sendCacheHit(request, response);
        return response;
    }

    /**
     * 打点缓存，命中与为命中的情况
     *
     * @param response
     */
    private void sendCacheHit(WebResourceRequest request, WebResourceResponse response) {
        // Only GET requests are counted, and blacklisted hosts are skipped. A response is a hit
        // only when its mmaster-cache header is "true"; loadOSSCache always sets it, and a
        // base-cache response counts only if it carries the same header.
        if (request == null || !"get".equalsIgnoreCase(request.getMethod())) {
            return;
        }
        Uri uri = request.getUrl();
        if (MBusinessConfig.isCacheHitStatBlackList(uri.getHost())) {
            return;
        }
        String url = uri.toString();
        Map<String, String> args = new HashMap<>();
        args.put("c1", url);
        if (response == null || response.getResponseHeaders() == null || !"true".equals(response.getResponseHeaders().get("mmaster-cache"))) {
            AES.sendEvent("mmaster_cache_none", "SYS", args);
        } else {
            AES.sendEvent("mmaster_cache_hit", "SYS", args);
        }
    }

    /**
     * 读取OSS缓存监控，如果有缓存直接返回缓存内容，否则直接返回null
     *
     * @param url
     * @return
     */
    private WebResourceResponse loadOSSCache(String url) {
        // The bytes are looked up by full url. The MIME type is guessed from the url, and UTF-8 is
        // declared whatever the content is. The 200 status, the wildcard CORS header and the
        // mmaster markers let any origin read the response and let sendCacheHit count it as a hit.
        byte[] result = OSSMonitorCache.instance().getOSSCache(url);
        if (result != null) {
            WebResourceResponse response = new WebResourceResponse(MimeType.getMimeType(url), StandardCharsets.UTF_8.name(), new ByteArrayInputStream(result));
            response.setStatusCodeAndReasonPhrase(200, "OK");
            Map<String, String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Origin", "*");
            headers.put("mmaster-cache", "true");
            headers.put("mmaster-oss-local", "true");
            response.setResponseHeaders(headers);
            return response;
        }
        return null;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // The base class handles the event before the listener is told. onPageFinished and
        // onReceivedError follow the same order.
        super.onPageStarted(webView, url, bitmap);
        if (mReceivedStateChanged != null) {
            mReceivedStateChanged.onPageStarted(webView, url);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (mReceivedStateChanged != null) {
            mReceivedStateChanged.onPageFinished(webView, url);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if (mReceivedStateChanged != null) {
            mReceivedStateChanged.onReceivedError(errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

        String url = sslError.getUrl();
        Uri errorUri = Uri.parse(url);
        // Only an error for that exact host with no explicit port is cancelled, which stops the
        // load. A url with a port such as ":8443", or any other host, goes to the base class.
        if ("static.test.example".equalsIgnoreCase(errorUri.getHost()) && errorUri.getPort() == -1) {
            sslErrorHandler.cancel();
        } else {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    private boolean interceptMyAgreement(Uri uri) {

        // The checks run in a fixed order and the first match wins. True means the web view must
        // not load the link. In the Triver, apk and alimsf branches this holds even when no
        // context is left or the launch fails.
        if (MBusinessConfig.isLoginUri(uri)) {
            goLogin(uri);
            return true;
        } else if (Triver.isTriverUrl(uri)) {
            Context context = mContext != null ? mContext.get() : null;
            if (context != null) {
                MTriver.openApp(context, uri, new Bundle());
            }
            return true;
        } else if (isApkUrl(uri) || isApk(uri)) {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (mContext.get() instanceof Activity) {
                    mContext.get().startActivity(intent);
                    return true;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return true;
        } else if (uri.toString().startsWith("alimsf://")) {
            try {
                Context context = mContext != null ? mContext.get() : null;
                if (context != null) {
                    Nav.from(context).toUri(uri);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        } else {
            // Other schemes open through ACTION_VIEW only when the uri has both a scheme and a
            // host and the context is an Activity. Example: "tel:123" has no host, so it returns
            // false and the web view gets it; an exception also leads to false.
            if (!uri.toString().startsWith("http") && !uri.toString().startsWith("ftp")) {
                try {
                    String host = uri.getHost();
                    String scheme = uri.getScheme();
                    if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(scheme)) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (mContext.get() instanceof Activity) {
                            mContext.get().startActivity(intent);
                            return true;
                        }
                    }
                } catch (Exception ex) {}
            }
            return false;
        }
    }

    private void goLogin(Uri uri) {
        // The session is ended before the login screen opens, even when no context is left to open
        // it.
        Login.logout();

        Context context = null;
        if (mContext != null) {
            context = mContext.get();
        }
        if (context != null) {
            // The redirect value, which may be null, is logged in an event and passed under
            // REDIRECT_URL_KEY with REQUEST_LOGIN, the pair MWebViewFragment.onActivityResult
            // checks. The login screen starts only from an Activity context.
            Intent intent = new Intent(context, LoginAliUserSsoActivity.class);
            String redirectUrl = getRedirectUrl(uri);
            Map<String, String> eventInfo = new HashMap<>();
            eventInfo.put("c1", "goLogin；redirectUrl="+redirectUrl);
            AES.sendEvent("logout", "EXP", eventInfo);
            intent.putExtra(MWebViewFragment.REDIRECT_URL_KEY, redirectUrl);

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, MWebViewFragment.REQUEST_LOGIN);
            }
            Log.d(TAG, "拦截登录成功，redirectURL=" + redirectUrl);
        }
    }


    private boolean isApkUrl(Uri url) {
        return "files.example".equals(url.getHost() )&& url.getPath().endsWith(".apk");
    }

    private String getRedirectUrl(Uri uri) {
        try {
            // getQueryParameter throws for opaque uris such as "mailto:x". That case, like any
            // other exception, gives null.
            return uri.getQueryParameter(MWebViewFragment.REDIRECT_URL_KEY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces the single listener. MWebViewFragment calls this both when it builds the client and
     * when its own listener changes.
     */
    public void setReceivedStateChanged(IReceivedStateChanged mReceivedError) {
        this.mReceivedStateChanged = mReceivedError;
    }

    public interface IReceivedStateChanged {
        void onPageFinished(WebView view, String url);

        void onPageStarted(WebView view, String url);

        void onReceivedError(int errorCode, String description, String failingUrl);
    }
}
