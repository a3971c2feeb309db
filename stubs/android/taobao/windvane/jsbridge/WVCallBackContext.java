/*
 * Stand-in for WindVane's callback to the page. success/error send the result back as script
 * evaluated on the WebView, on its UI thread:
 *   window.WindVane.onSuccess(token, {...,"ret":"HY_SUCCESS"})  /  window.WindVane.onFailure(token, {...})
 * (the page script's callbacks are kept by the token of the "hybrid://" call). A String argument
 * is taken as the result's JSON text.
 */
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

public class WVCallBackContext {
    private final IWVWebView webView;
    private final String token;

    public WVCallBackContext(IWVWebView webView, String token) {
        this.webView = webView;
        this.token = token;
    }

    public IWVWebView getWebview() {
        return webView;
    }

    public void success() {
        success(new WVResult());
    }

    public void success(WVResult result) {
        send("onSuccess", result.toJsonString(WVResult.SUCCESS));
    }

    public void success(String json) {
        send("onSuccess", json);
    }

    public void error() {
        error(new WVResult());
    }

    public void error(WVResult result) {
        send("onFailure", result.toJsonString(WVResult.FAIL));
    }

    public void error(String json) {
        send("onFailure", json);
    }

    private void send(String function, String json) {
        if (webView == null) {
            return;
        }
        final String script = "window.WindVane&&window.WindVane." + function + "(" + JSONObject.quote(token) + ","
                + (json == null || json.isEmpty() ? "{}" : json) + ");";
        WVJsBridge.log("callback " + function + " " + token);
        webView._post(() -> webView.evaluateJavascript(script));
    }
}
