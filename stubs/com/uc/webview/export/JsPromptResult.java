/*
 * Stand-in for the UC WebView prompt result: answers the page's prompt() (the JS bridge's channel)
 * through the platform WebView's android.webkit.JsPromptResult.
 */
package com.uc.webview.export;

public class JsPromptResult extends JsResult {
    private final android.webkit.JsPromptResult result;

    JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
        this.result = result;
    }

    public void confirm(String value) {
        if (result != null) {
            result.confirm(value);
        }
    }
}
