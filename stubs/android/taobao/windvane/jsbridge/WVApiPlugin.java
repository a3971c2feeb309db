/*
 * Stand-in for WindVane's bridge plugin base. WVJsBridge makes one instance of a registered plugin
 * per web view, sets mContext (the view's context) and mWebView, and calls execute for each page
 * call; the web view passes its activity results and lifecycle on to its plugins.
 */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

public abstract class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;

    /** Returns false when this plugin has no such action (the page then gets HY_NO_HANDLER). */
    public abstract boolean execute(String action, String params, WVCallBackContext callback);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
