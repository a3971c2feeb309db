/*
 * Carries a web response's MIME type, encoding, status, reason phrase, headers and body stream in
 * plain mutable fields. It converts between that form and the response types of the system WebView
 * and the UC WebView. The static from methods read an engine's response into a holder, callers may
 * edit it through the setters, and the to* methods build a fresh engine response from the current
 * fields. The body stream object is passed along by reference in both directions, so a holder and
 * the responses converted from or to it share one stream.
 */
package com.tmall.mmaster2.webview.webkit;

import android.os.Build;
import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Map;

public class WebResourceResponseHolder {

    private String mMimeType;
    private String mEncoding;
    private int mStatusCode;
    private String mReasonPhrase;
    private Map<String, String> mResponseHeaders;
    private InputStream mInputStream;

    /**
     * Status stays 0, and reason phrase and headers stay null, unless they are set later. The body
     * goes through setData, so the stream check applies here too.
     */
    public WebResourceResponseHolder (String mimeType, String encoding,
                                      InputStream data)
    {
        mMimeType = mimeType;
        mEncoding = encoding;
        setData(data);
    }

    public WebResourceResponseHolder(String mimeType, String encoding, int statusCode, String reasonPhrase,
                                     Map<String, String> responseHeaders, InputStream data)
    {
        this(mimeType, encoding, data);
        setStatusCodeAndReasonPhrase(statusCode, reasonPhrase);
        setResponseHeaders(responseHeaders);
    }

    /**
     * Returns null for a null response. Below API 21 the system response has no status or header
     * getters, so only MIME type, encoding and data are copied.
     */
    static WebResourceResponseHolder from(WebResourceResponse webResourceResponse) {
        WebResourceResponseHolder response = null;
        if (webResourceResponse != null) {
            response = new WebResourceResponseHolder(webResourceResponse.getMimeType(), webResourceResponse.getEncoding(), webResourceResponse.getData());
            if (Build.VERSION.SDK_INT >= 21) {
                response.setResponseHeaders(webResourceResponse.getResponseHeaders());
                response.setStatusCodeAndReasonPhrase(webResourceResponse.getStatusCode(), webResourceResponse.getReasonPhrase());
            }
        }
        return response;
    }

    /**
     * Unlike the system path, status, reason and headers are copied with no API check. Null input
     * gives null.
     */
    static WebResourceResponseHolder from(com.uc.webview.export.WebResourceResponse nativeWebResourceResponse) {
        if (nativeWebResourceResponse == null) {
            return null;
        } else {
            return new WebResourceResponseHolder(nativeWebResourceResponse.getMimeType(), nativeWebResourceResponse.getEncoding(), nativeWebResourceResponse.getStatusCode(), nativeWebResourceResponse.getReasonPhrase(), nativeWebResourceResponse.getResponseHeaders(), nativeWebResourceResponse.getData());
        }
    }

    WebResourceResponse toNativeWebResourceResponse() {
        WebResourceResponse webResponse = new WebResourceResponse(this.mMimeType, this.mEncoding, this.mInputStream);
        // On API 21+ the platform validates the pair. For example, a holder from the
        // three-argument constructor has status 0 and a null reason, which the platform rejects
        // with IllegalArgumentException. The stack trace is printed and the response is still
        // returned, and the headers are set on the next line regardless.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                webResponse.setStatusCodeAndReasonPhrase(this.mStatusCode, this.mReasonPhrase);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            webResponse.setResponseHeaders(this.mResponseHeaders);
        }
        return webResponse;
    }

    com.uc.webview.export.WebResourceResponse toUcWebResourceResponse() {
        com.uc.webview.export.WebResourceResponse ucResponse = new com.uc.webview.export.WebResourceResponse(this.mMimeType, this.mEncoding, this.mInputStream);
        // Passed on without any check, including the 0/null defaults.
        ucResponse.setStatusCodeAndReasonPhrase(this.mStatusCode, this.mReasonPhrase);
        ucResponse.setResponseHeaders(this.mResponseHeaders);
        return ucResponse;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }

    /**
     * Gets the encoding (as a MIME charset name) for this resource.
     */
    public String getEncoding() {
        return mEncoding;
    }

    /**
     * Sets the encoding (as a MIME charset name) for this resource.
     */
    public void setEncoding(String encoding) {
        this.mEncoding = encoding;
    }

    /**
     * Sets the status code and reason phrase passed on when this holder is
     * converted to a {@link android.webkit.WebResourceResponse}.
     *
     * @param statusCode   the status response code
     * @param reasonPhrase the description of the status response code
     */
    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        mStatusCode = statusCode;
        mReasonPhrase = reasonPhrase;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getReasonPhrase() {
        return mReasonPhrase;
    }

    public Map<String, String> getResponseHeaders() {
        return mResponseHeaders;
    }

    public void setResponseHeaders(Map<String, String> responseHeaders) {
        this.mResponseHeaders = responseHeaders;
    }

    /**
     * Returns the response data.
     */
    public InputStream getData() {
        return mInputStream;
    }

    /**
     * Sets the response data.
     *
     * @param inputStream the input stream that provides the response data. Must not be a
     *                    {@link java.io.StringBufferInputStream}.
     */
    @SuppressWarnings("deprecation")
    public void setData(InputStream inputStream) {
        // isAssignableFrom also rejects subclasses. Null is accepted and clears the body.
        if (inputStream != null && StringBufferInputStream.class.isAssignableFrom(inputStream.getClass())) {
            throw new IllegalArgumentException(
                    "StringBufferInputStream is deprecated and must not be passed to a WebResourceResponseHolder");
        }
        mInputStream = inputStream;
    }

}
