/*
 * Creates configured web views and waits for the UC WebView core to become usable. Two static
 * fields are shared process-wide: a debug flag that callers toggle, and the last core type read by
 * initUC, which isUCReady compares against 3. genWebView picks the UC engine only when support is
 * enabled and the core is ready, then applies one fixed set of settings.
 */
package com.tmall.mmaster2.webview.webkit;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.webkit.WebSettings;

import com.tmall.mmaster2.utils.BaseUtils;

public class WebViewFactory {

    private static boolean debug = false;
    private static int coreType = 0;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        WebViewFactory.debug = debug;
    }

    public static boolean supportUC() {
        return false;
    }

    /**
     * Because supportUC() returns false here, the chromium engine is chosen. The settings then
     * block file-URL access to other origins, enable JavaScript and DOM storage, and let media
     * play without a user tap.
     */
    public static WebViewHolder genWebView(Context context) {
        WebViewHolder webViewHolder;
        if (supportUC() && isUCReady()) {
            webViewHolder = new WebViewHolder(context, WebKitType.UC);
        } else {
            webViewHolder = new WebViewHolder(context, WebKitType.CHROMIUM);
        }
        WebSettingsHolder webSettings = webViewHolder.getWebSettings();
        webSettings.setAppCacheEnabled(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);
        return webViewHolder;
    }
    public static boolean isUCReady() {
        return coreType == 3;
    }

    /**
     * Polls the core type every 300 ms until it reads 3 or the timeout runs out. With the
     * fragment's 1000 ms, time goes 1000, 700, 400, 100, -200, so there are at most four reads and
     * about 1200 ms of sleep. An interrupted sleep ends polling early, and the result then
     * reflects the last read.
     */
    public static boolean initUC(long timeout) {
        if (!isUCReady()) {
            long time = timeout;
            long step = 300;
            // a timeout <= 0 keeps polling until the UC core is ready
            while (timeout <= 0 || time > 0) {
                coreType = WVUCWebView.getCoreType();
                if (coreType == 3)
                    break;
                try {
                    Thread.sleep(step);
                    time -= step;
                } catch (Exception e) {
                    BaseUtils.log("WebViewFactory","init uc error",e);
                    break;
                }
            }
            boolean ready = isUCReady();
            BaseUtils.log("WebViewFactory","init uc result=" + ready);
            return ready;
        }
        return true;
    }
}
