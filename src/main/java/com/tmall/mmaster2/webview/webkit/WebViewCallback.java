/*
 * Receives page titles from the fragment; the default ignores them.
 */
package com.tmall.mmaster2.webview.webkit;

public class WebViewCallback {
    public void onReceivedTitle(String title) {
    }
}
