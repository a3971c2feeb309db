/*
 * Presents one request-accessor API over either a system WebView request or a UC WebView request.
 * Each constructor fills exactly one of the two fields and leaves the other null. Every getter
 * asks the UC request first and then the system one, so callers never branch on the engine. The
 * two to* methods rebuild the request in the other engine's type from those same getters, so a
 * request received from one engine can be handed to code written for the other.
 */
package com.tmall.mmaster2.webview.webkit;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;

import java.util.HashMap;
import java.util.Map;

public class WebResourceRequestHolder {

    /**
     * Set only by the system constructor; null when the holder wraps a UC request.
     */
    private final WebResourceRequest webResourceRequest;
    private final com.uc.webview.export.WebResourceRequest ucWebResourceRequest;

    /**
     * Package-private, so holders are built inside this package. Passing null makes every getter
     * throw NullPointerException, since both fields are then null.
     */
    WebResourceRequestHolder(WebResourceRequest webResourceRequest) {
        this.webResourceRequest = webResourceRequest;
        this.ucWebResourceRequest = null;
    }

    WebResourceRequestHolder(com.uc.webview.export.WebResourceRequest ucWebResourceRequest) {
        this.ucWebResourceRequest = ucWebResourceRequest;
        this.webResourceRequest = null;
    }

    /**
     * Copies the current values into a new UC request. The header map must be a HashMap at runtime
     * or the cast throws ClassCastException. For a system request below API 21, the method and
     * headers arrive as null.
     */
    com.uc.webview.export.WebResourceRequest toUcWebResourceRequest() {
        return new com.uc.webview.export.WebResourceRequest(getMethod(),
                (HashMap<String, String>) getRequestHeaders(), getUrl(), hasGesture(), isForMainFrame());
    }

    /**
     * Returns a live view, not a copy: each call on the returned object goes back through this
     * holder's getters. It therefore reports whichever wrapped request is present, including a UC
     * one.
     */
    @TargetApi(21)
    WebResourceRequest toWebResourceRequest() {
        return new WebResourceRequest() {

            @Override
            public Uri getUrl() {
                return WebResourceRequestHolder.this.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return WebResourceRequestHolder.this.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                return WebResourceRequestHolder.this.isRedirect();
            }

            @Override
            public boolean hasGesture() {
                return WebResourceRequestHolder.this.hasGesture();
            }

            @Override
            public String getMethod() {
                return WebResourceRequestHolder.this.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return WebResourceRequestHolder.this.getRequestHeaders();
            }

        };
    }

    /**
     * Gets the URL for which the resource request was made.
     */
    public Uri getUrl() {
        if (ucWebResourceRequest != null) {
            return ucWebResourceRequest.getUrl();
        } else if (webResourceRequest != null) {
            // The system getters exist from API 21. Below that level a system-backed holder
            // reports null here, and false from the boolean getters.
            if (Build.VERSION.SDK_INT >= 21) {
                return webResourceRequest.getUrl();
            } else {
                return null;
            }
        }
        // Reached only when the holder was built with a null request.
        throw new NullPointerException();
    }

    public boolean isForMainFrame() {
        if (ucWebResourceRequest != null) {
            return ucWebResourceRequest.isForMainFrame();
        } else if (webResourceRequest != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                return webResourceRequest.isForMainFrame();
            } else {
                return false;
            }
        }
        throw new NullPointerException();
    }

    @TargetApi(Build.VERSION_CODES.N)
    public boolean isRedirect() {
        // The UC request carries no redirect state, so a holder wrapping one reports false.
        if (ucWebResourceRequest != null) {
            return false;
        } else if (webResourceRequest != null) {
            return webResourceRequest.isRedirect();
        }
        throw new NullPointerException();
    }

    public boolean hasGesture() {
        if (ucWebResourceRequest != null) {
            return ucWebResourceRequest.hasGesture();
        } else if (webResourceRequest != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                return webResourceRequest.hasGesture();
            } else {
                return false;
            }
        }
        throw new NullPointerException();
    }

    public String getMethod() {
        if (ucWebResourceRequest != null) {
            return ucWebResourceRequest.getMethod();
        } else if (webResourceRequest != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                return webResourceRequest.getMethod();
            }
            return null;
        }
        throw new NullPointerException();
    }

    public Map<String, String> getRequestHeaders() {
        if (ucWebResourceRequest != null) {
            return ucWebResourceRequest.getRequestHeaders();
        } else if (webResourceRequest != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                return webResourceRequest.getRequestHeaders();
            }
            return null;
        }
        throw new NullPointerException();
    }

}
