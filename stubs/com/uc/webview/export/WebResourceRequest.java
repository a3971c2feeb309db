/*
 * Stand-in for the UC WebView request type. Here the container runs on android.webkit.WebView, and
 * this class carries the platform request's method, headers, URL and flags to the app's UC-typed
 * client callbacks (see WebView, which builds it from android.webkit.WebResourceRequest).
 */
package com.uc.webview.export;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class WebResourceRequest {
    private final String method;
    private final Map<String, String> headers;
    private final Uri url;
    private final boolean hasGesture;
    private final boolean forMainFrame;

    public WebResourceRequest(String method, Map<String, String> headers, Uri url, boolean hasGesture, boolean isForMainFrame) {
        this.method = method;
        this.headers = headers != null ? headers : new HashMap<String, String>();
        this.url = url;
        this.hasGesture = hasGesture;
        this.forMainFrame = isForMainFrame;
    }

    WebResourceRequest(android.webkit.WebResourceRequest request) {
        this(request.getMethod(), request.getRequestHeaders() == null ? null : new HashMap<>(request.getRequestHeaders()),
                request.getUrl(), request.hasGesture(), request.isForMainFrame());
    }

    public Uri getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getRequestHeaders() {
        return headers;
    }

    public boolean hasGesture() {
        return hasGesture;
    }

    public boolean isForMainFrame() {
        return forMainFrame;
    }
}
