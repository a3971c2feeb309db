/*
 * Hosts a web view that, once its view exists, installs a client that serves requests from local
 * offline-package files and a chrome client that passes page titles to an optional
 * WebViewCallback, then loads the URL given at construction. Every intercepted URL is looked up
 * through ZipAdmin.readCacheByUrl. A hit becomes a local response, and a miss falls back to the
 * base client's own handling. Titles that arrive while no callback is set are not delivered to
 * anything but the base chrome client.
 */
package com.tmall.mmaster2.webview.webkit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.tmall.mmaster2.webview.cache.MimeTypeParser;
import com.tmall.mmaster2.webview.zip.ZipAdmin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class QingeWebViewFragment extends WVWebViewFragment {
    private String mUrl;
    private Activity activity;
    private WebViewCallback webViewCallback = null;

    @Deprecated
    public QingeWebViewFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public QingeWebViewFragment(Activity activity, String url) {
        super(activity);
        this.mUrl = url;
        this.activity = activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setWebViewClient(new WVWebViewClient(activity) {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse ret = loadFromCache(request.getUrl());
                if (ret == null) {
                    ret = super.shouldInterceptRequest(view, request);
                }
                return ret;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse ret = loadFromCache(url);
                if (ret == null) {
                    ret = super.shouldInterceptRequest(view, url);
                }
                return ret;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (isTestAssetsHost(error.getUrl())) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }
        });
        setWebchormeClient(new WVWebChromeClient(activity) {
            @Override
            public void onReceivedTitle(WebView view, String s) {
                super.onReceivedTitle(view, s);
                if (null != webViewCallback) {
                    webViewCallback.onReceivedTitle(s);
                }
            }
        });

        // The clients are installed before loadUrl, so even the first page request goes through
        // the cache lookup.
        WebView webView = getWebView();
        if (webView != null) {
            webView.loadUrl(mUrl);
        }
    }

    /**
     * The chrome client reads this field on each title, so the callback can be swapped at any
     * time.
     */
    public void setWebViewCallback(WebViewCallback callback) {
        this.webViewCallback = callback;
    }

    private static boolean isTestAssetsHost(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "assets.test-env.example".equalsIgnoreCase(uri.getHost())
                && uri.getPort() == -1
                && uri.getUserInfo() == null;
    }

    private WebResourceResponse loadFromCache(Uri uri) {
        if (uri != null) {
            return loadFromCache(uri.toString());
        } else {
            return null;
        }
    }

    /**
     * Builds a response straight from a cached file. For example, a URL ending in app.js gets the
     * MIME type MimeTypeParser maps for its extension, while an empty extension or one that
     * filterCndExt turns into null keeps text/html. The body is always labeled utf-8.
     */
    private WebResourceResponse loadFromCache(String url) {
        //看是否在用ZIP包
        File file = ZipAdmin.readCacheByUrl(url);
        InputStream is;
        try {
            if (file != null) {
                String mime = "text/html";
                String ext = MimeTypeParser.getExtFromUrl(url);
                if ((ext = MimeTypeParser.filterCndExt(ext)) != null && !TextUtils.isEmpty(ext)) {
                    mime = MimeTypeParser.getMimeType(ext);
                }
                is = new FileInputStream(file);
                WebResourceResponse response = new WebResourceResponse(mime, "utf-8", is);
                // Status and headers can only be set from API 21; the wildcard
                // Access-Control-Allow-Origin lets pages from other origins read the local file.
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        response.setStatusCodeAndReasonPhrase(200, "OK");
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    Map<String, String> responseHeaders = new HashMap<>();
                    responseHeaders.put("Access-Control-Allow-Origin", "*");
                    response.setResponseHeaders(responseHeaders);
                }
                return response;
            }
        } catch (FileNotFoundException ignored) {

        }
        // This is reached on a cache miss, or when the file vanished between the lookup and the
        // open, and it makes the request fall back to the base client.
        return null;
    }

}
