/*
 * Stand-in for WindVane's debug switch: lets the platform WebView's pages be inspected by remote
 * debugging (the app calls it in debuggable builds).
 */
package android.taobao.windvane.debug;

import android.webkit.WebView;

public class WVDebug {
    public static void init() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
