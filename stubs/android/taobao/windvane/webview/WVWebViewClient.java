/*
 * Stand-in for WindVane's client for its platform-engine view (WVWebView): the platform
 * android.webkit.WebViewClient, made with the host context.
 */
package android.taobao.windvane.webview;

import android.content.Context;

public class WVWebViewClient extends android.webkit.WebViewClient {
    public WVWebViewClient(Context context) {
    }
}
