/*
 * Listener receiving web view events with their type, request id and parameters.
 */
package com.tmall.mmaster2.webview.monitor;

import android.taobao.windvane.webview.IWVWebView;

public interface IWebViewEventMonitor {
    void onEvent(IWVWebView webView, String eventType, String reqId, String params);
}
