/*
 * Wraps a custom-view callback from either the UC kernel or the platform WebChromeClient so that
 * one onCustomViewHidden call works for both engines. Each constructor fills one field and leaves
 * the other null. The two converter methods return adapters of either engine's interface that
 * route back through the holder, so a callback from one engine can be passed where the other
 * engine's type is expected.
 */
package com.tmall.mmaster2.webview.webkit;

import android.webkit.WebChromeClient;

public class CustomViewCallbackHolder {
    private final WebChromeClient.CustomViewCallback mCustomViewCallback;

    private final com.uc.webview.export.WebChromeClient.CustomViewCallback mUcCustomViewCallback;

    CustomViewCallbackHolder(com.uc.webview.export.WebChromeClient.CustomViewCallback ucCallback) {
        mUcCustomViewCallback = ucCallback;
        mCustomViewCallback = null;
    }

    CustomViewCallbackHolder(WebChromeClient.CustomViewCallback callback) {
        mCustomViewCallback = callback;
        mUcCustomViewCallback = null;
    }

    /**
     * The UC callback is checked first. If the holder was built with a null callback, neither
     * field is set and a NullPointerException is thrown.
     */
    public void onCustomViewHidden() {
        if (mUcCustomViewCallback != null) {
            mUcCustomViewCallback.onCustomViewHidden();
        } else if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
        } else {
            throw new NullPointerException();
        }
    }

    com.uc.webview.export.WebChromeClient.CustomViewCallback toUcCustomViewCallback() {
        return new com.uc.webview.export.WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                CustomViewCallbackHolder.this.onCustomViewHidden();
            }
        };
    }

    WebChromeClient.CustomViewCallback toCustomViewCallback() {
        return new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                CustomViewCallbackHolder.this.onCustomViewHidden();
            }
        };
    }
}
