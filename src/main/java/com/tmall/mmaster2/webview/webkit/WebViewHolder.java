/*
 * Wraps one of two web view engines inside a FrameLayout and exposes it through IWVWebView. The
 * engine is chosen by a WebKitType, which comes either from a constructor argument or from a
 * layout attribute. Construction creates the engine view, adds it to fill the frame, installs new
 * chrome and view client holders, then registers the MsfBase plugin and its aliases. Most
 * IWVWebView calls forward straight to the wrapped view. Settings, posting and the client setters
 * first check which concrete engine class it is.
 */
package com.tmall.mmaster2.webview.webkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.tmall.mmaster2.R;

public class WebViewHolder extends FrameLayout implements IWVWebView{
    /**
     * Engine view set in initWebView; every forwarding method dereferences it without a null
     * check.
     */
    private IWVWebView              mWebView;
    /**
     * Kept so that a replaced holder can be destroyed in setWebViewClient.
     */
    private WebViewClientHolder     mWebViewClient;
    private WebChromeClientHolder   mChromeClient;
    private WebKitType              webKitType;

    public WebViewHolder(Context context) {
        // The cast picks the AttributeSet constructor, since a bare null would match both
        // two-argument constructors.
        this(context, (AttributeSet) null);
    }

    public WebViewHolder(Context context, WebKitType webKitType) {
        // Passes no attributes, so the engine comes only from the argument and no styled
        // attributes are read.
        super(context, null);

        initWebView(context, webKitType);
    }

    public WebViewHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UniWebView, defStyle, defStyle);
        // Reads the first UniWebView attribute, defaulting to UC's ordinal when the layout does
        // not set it.
        int webKit = typedArray.getInt(0, WebKitType.UC.ordinal());
        // The TypedArray must be recycled once read.
        typedArray.recycle();

        // The attribute value is used directly as an ordinal, so its values must follow
        // WebKitType's declaration order.
        WebKitType webKitType = WebKitType.values()[webKit];
        initWebView(context, webKitType);
    }

    public WebKitType getWebKitType() {
        return webKitType;
    }

    private void initWebView(Context context, WebKitType webKitType) {
        this.webKitType = webKitType;
        switch (webKitType){
            case UC:
                mWebView = new WVUCWebView(context);
                break;
            case CHROMIUM:
                mWebView = new WVWebView(context);
                break;
        }

        // -1 is MATCH_PARENT, so the engine view fills the frame in both directions.
        addView((View)mWebView, new LayoutParams(-1, -1));

        // Runs after mWebView is set, because both client setters choose their branch by the
        // engine's class.
        init();
        initJsBridge();
    }

    private void init() {
        setWebChromeClient(new WebChromeClientHolder(getContext()));
        setWebViewClient(new WebViewClientHolder(getContext()));
    }

    private void initJsBridge() {
        // Registration is static, so it repeats for every holder constructed.
        WVPluginManager.registerPlugin("MsfBase", MsfJSBridge.class, true);

        registerAliasApi("App", "logout");
        registerAliasApi("App", "login");
        registerAliasApi("Scancode", "scan");
        registerAliasApi("LBS", "getLocation");
        registerAliasApi("Upload", "uploadImg");
        registerAliasApi("Base", "openBrowser");
        registerAliasApi("App", "goHome");
        registerAliasApi("App", "getZips");
        registerAliasApi("App", "goPhoneEdit");
        registerAliasApi("WVNative", "openWindow");
    }

    // Routes alias.aliasApi calls to the same-named method of the MsfBase plugin
    private static void registerAliasApi(String alias, String aliasApi) {
        WVPluginManager.registerAlias(alias, aliasApi, "MsfBase", aliasApi);
    }

    public WebSettingsHolder getWebSettings(){
        WebSettingsHolder webSettingsHolder;

        // Builds a new wrapper around the engine's own settings on each call, or returns null
        // before an engine exists.
        if(mWebView == null)
            webSettingsHolder = null;
        else if(mWebView instanceof WVWebView)
            webSettingsHolder = new WebSettingsHolder(((WVWebView) mWebView).getSettings());
        else if(mWebView instanceof WVUCWebView)
            webSettingsHolder = new WebSettingsHolder(((WVUCWebView) mWebView).getSettings());
        else
            throw new NullPointerException();

        return webSettingsHolder;
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public void setUserAgentString(String userAgent) {
        mWebView.setUserAgentString(userAgent);
    }

    @Override
    public void hideLoadingView() {
        mWebView.hideLoadingView();
    }

    @Override
    public void showLoadingView() {
        mWebView.showLoadingView();
    }

    @Override
    public void evaluateJavascript(String script) {
        mWebView.evaluateJavascript(script);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mWebView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void addJsObject(String name, Object object) {
        mWebView.addJsObject(name, object);
    }

    @Override
    public Object getJsObject(String name) {
        return mWebView.getJsObject(name);
    }

    @Override
    public void refresh() {
        mWebView.refresh();
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public boolean _post(Runnable action) {
        // Returns false when the engine is neither known class.
        if(mWebView instanceof WVWebView)
            return ((WVWebView)mWebView)._post(action);
        else if(mWebView instanceof WVUCWebView)
            return ((WVUCWebView)mWebView)._post(action);
        return false;
    }

    @Override
    public void fireEvent(String eventType, String eventData) {
        mWebView.fireEvent(eventType, eventData);
    }

    @Override
    public String getDataOnActive() {
        return mWebView.getDataOnActive();
    }

    @Override
    public void setDataOnActive(String dataOnActive) {
        mWebView.setDataOnActive(dataOnActive);
    }

    @Override
    public View getView() {
        return mWebView.getView();
    }

    @Override
    public void clearCache() {
        mWebView.clearCache();
    }

    @Override
    public Context _getContext() {
        // Returns the holder's own context rather than asking the wrapped view.
        return getContext();
    }

    @Override
    public String getUserAgentString() {
        return mWebView.getUserAgentString();
    }

    @Override
    public boolean back() {
        return mWebView.back();
    }

    public void setWebViewClient(WebViewClientHolder webViewClient) {
        // Only a different holder is destroyed, so setting the same instance again keeps it alive.
        if(mWebViewClient != null && mWebViewClient != webViewClient){
            mWebViewClient.destory();
        }

        // The field is updated only for a known engine class, and each engine gets the client
        // variant that matches its type.
        if (mWebView instanceof WVWebView){
            mWebViewClient = webViewClient;
            ((WVWebView)mWebView).setWebViewClient(webViewClient != null ? webViewClient.getWebViewClient() : null);
        }else if(mWebView instanceof WVUCWebView){
            mWebViewClient = webViewClient;
            ((WVUCWebView)mWebView).setWebViewClient(webViewClient != null ? webViewClient.getUcWebViewClient() : null);
        }
    }

    public void setWebChromeClient(WebChromeClientHolder webViewChromeClient) {
        // The previous chrome holder is replaced without being destroyed.
        if (mWebView instanceof WVWebView)
            ((WVWebView) mWebView).setWebChromeClient(webViewChromeClient != null ? webViewChromeClient.getWebChromeClient() : null);
        else if(mWebView instanceof WVUCWebView)
            ((WVUCWebView) mWebView).setWebChromeClient(webViewChromeClient != null ? webViewChromeClient.getUcWebChromeClient() : null);
        // Stored whatever the engine class, unlike the view client holder.
        mChromeClient = webViewChromeClient;
    }
}
