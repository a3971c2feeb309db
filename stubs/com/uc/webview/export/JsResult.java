/*
 * Stand-in for the UC WebView dialog result: answers the page's alert/confirm through the platform
 * WebView's android.webkit.JsResult.
 */
package com.uc.webview.export;

public class JsResult {
    private final android.webkit.JsResult result;

    JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        if (result != null) {
            result.confirm();
        }
    }

    public void cancel() {
        if (result != null) {
            result.cancel();
        }
    }
}
