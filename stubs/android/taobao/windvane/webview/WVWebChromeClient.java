/*
 * Stand-in for WindVane's chrome client for its platform-engine view (WVWebView). Like
 * WVUCWebChromeClient it takes the page's bridge calls: prompt("hybrid://Object:token/method?{json}",
 * "wv_hybrid:") goes to WVJsBridge and the prompt is answered at once.
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class WVWebChromeClient extends android.webkit.WebChromeClient {
    /** The context is the host's; this client needs none of its own. */
    public WVWebChromeClient(Context context) {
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

    /** Old-WebView file chooser entry; current engines call onShowFileChooser instead. */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }
}
