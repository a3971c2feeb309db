/*
 * Listener told of bridge callback results, with the recorded request context and success flag.
 */
package com.tmall.mmaster2.webview.monitor;

import com.tmall.mmaster2.webview.webkit.WVMethodContext;

public interface IBridgeCallbackMonitor {
    void onCallback(WVMethodContext context, String params, boolean success);
}
