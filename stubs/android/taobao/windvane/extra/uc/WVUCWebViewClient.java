/*
 * Stand-in for WindVane's UC web view client: the UC-typed client (see com.uc.webview.export.WebView,
 * which calls it from the platform WebView's callbacks) holding the host context weakly for
 * subclasses that start activities.
 */
package android.taobao.windvane.extra.uc;

import android.content.Context;

import com.uc.webview.export.WebViewClient;

import java.lang.ref.WeakReference;

public class WVUCWebViewClient extends WebViewClient {
    protected WeakReference<Context> mContext;

    public WVUCWebViewClient(Context context) {
        mContext = new WeakReference<>(context);
    }
}
