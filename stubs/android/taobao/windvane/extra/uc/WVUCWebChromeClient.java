/*
 * Stand-in for WindVane's UC chrome client. It receives the page's bridge calls: a prompt whose
 * default value is "wv_hybrid:" and whose message is "hybrid://Object:token/method?{json}" goes to
 * WVJsBridge for the web view, and the prompt is answered at once (results come back later through
 * WVCallBackContext). Everything else is the UC/platform default.
 */
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

public class WVUCWebChromeClient extends WebChromeClient {
    /** The context is the host's; this client needs none of its own. */
    public WVUCWebChromeClient(Context context) {
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if ("wv_hybrid:".equals(defaultValue) && view instanceof IWVWebView
                && WVJsBridge.getInstance().callMethod((IWVWebView) view, message)) {
            result.confirm("");
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
