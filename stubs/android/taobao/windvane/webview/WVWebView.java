/*
 * Stand-in for WindVane's platform-engine web view: an android.webkit.WebView with WindVane's
 * default clients (so the JS bridge answers), UI-thread posting, events, and activity results and
 * resume/pause/destroy passed on to its bridge plugins. Same behaviour as WVUCWebView.
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WVWebView extends android.webkit.WebView implements IWVWebView {
    private final Map<String, Object> jsObjects = new HashMap<>();
    private String dataOnActive;
    private View loadingView;

    public WVWebView(Context context) {
        super(context);
        init(context);
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WVWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setWebViewClient(new WVWebViewClient(context));
        setWebChromeClient(new WVWebChromeClient(context));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WVJsBridge.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        WVJsBridge.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        WVJsBridge.getInstance().onPause(this);
    }

    @Override
    public void destroy() {
        WVJsBridge.getInstance().onDestroy(this);
        super.destroy();
    }

    @Override
    public Context _getContext() {
        return getContext();
    }

    @Override
    public boolean _post(Runnable action) {
        return new Handler(Looper.getMainLooper()).post(action);
    }

    @Override
    public void addJsObject(String name, Object object) {
        jsObjects.put(name, object);
    }

    @Override
    public Object getJsObject(String name) {
        return jsObjects.get(name);
    }

    @Override
    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void clearCache() {
        clearCache(true);
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public void fireEvent(String eventType, String eventData) {
        evaluateJavascript("(function(){var d=" + JSONObject.quote(eventData) + ";try{d=JSON.parse(d)}catch(e){}"
                + "document.dispatchEvent(new CustomEvent(" + JSONObject.quote(eventType) + ",{detail:d}));})();");
    }

    @Override
    public String getDataOnActive() {
        return dataOnActive;
    }

    @Override
    public void setDataOnActive(String dataOnActive) {
        this.dataOnActive = dataOnActive;
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    @Override
    public void setUserAgentString(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showLoadingView() {
        if (loadingView == null) {
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(new ProgressBar(getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView = frame;
            addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }
}
