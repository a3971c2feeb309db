/*
 * Stand-in for WindVane's web view interface: what plugins and the bridge need from a page's view
 * (context, UI-thread posting, script evaluation, events, navigation). WVUCWebView and WVWebView
 * implement it on android.webkit.WebView; the app's WebViewHolder forwards it to one of them.
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

public interface IWVWebView {
    Context getContext();

    Context _getContext();

    boolean _post(Runnable action);

    void addJsObject(String name, Object object);

    Object getJsObject(String name);

    boolean back();

    void clearCache();

    void evaluateJavascript(String script);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    /** Dispatches a DOM CustomEvent named eventType on the page's document, detail = eventData (JSON text, parsed when valid). */
    void fireEvent(String eventType, String eventData);

    String getDataOnActive();

    void setDataOnActive(String dataOnActive);

    String getUrl();

    void loadUrl(String url);

    void refresh();

    String getUserAgentString();

    void setUserAgentString(String userAgent);

    View getView();

    void showLoadingView();

    void hideLoadingView();
}
