/*
 * Stand-in for WindVane's event center: posts a named event with JSON data to the page in a web
 * view, on its UI thread (the view fires it as a DOM CustomEvent, see IWVWebView.fireEvent).
 */
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.webview.IWVWebView;

public class WVStandardEventCenter {
    public static void postNotificationToJS(final IWVWebView webView, final String event, final String data) {
        if (webView != null) {
            webView._post(() -> webView.fireEvent(event, data));
        }
    }
}
