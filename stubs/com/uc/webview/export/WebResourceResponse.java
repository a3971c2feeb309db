/*
 * Stand-in for the UC WebView response type: a response a client returns from
 * shouldInterceptRequest. WebView turns it into an android.webkit.WebResourceResponse, so the
 * platform WebView serves its data, status and headers.
 */
package com.uc.webview.export;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse {
    private final String mimeType;
    private final String encoding;
    private final InputStream data;
    private int statusCode = 200;
    private String reasonPhrase = "OK";
    private Map<String, String> responseHeaders;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    public void setResponseHeaders(Map<String, String> headers) {
        this.responseHeaders = headers;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public InputStream getData() {
        return data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    android.webkit.WebResourceResponse toPlatform() {
        android.webkit.WebResourceResponse r = new android.webkit.WebResourceResponse(mimeType, encoding, data);
        // The platform setter throws on a status code below 100 or on a null or empty reason, so
        // such a pair is skipped and the platform response keeps the status its constructor left.
        if (statusCode >= 100 && reasonPhrase != null && !reasonPhrase.trim().isEmpty()) {
            r.setStatusCodeAndReasonPhrase(statusCode, reasonPhrase);
        }
        r.setResponseHeaders(responseHeaders);
        return r;
    }
}
