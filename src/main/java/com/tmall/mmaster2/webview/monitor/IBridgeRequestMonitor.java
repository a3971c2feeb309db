/*
 * Listener told of each bridge request as its context is recorded.
 */
package com.tmall.mmaster2.webview.monitor;

import com.tmall.mmaster2.webview.webkit.WVMethodContext;

public interface IBridgeRequestMonitor {
    void onRequest(WVMethodContext context);
}
