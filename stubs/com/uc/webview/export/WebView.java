/*
 * Stand-in for the UC WebView. The UC engine can't be had, so this view IS an
 * android.webkit.WebView (under Robolectric its shadow records loadUrl, evaluateJavascript...).
 * setWebViewClient/setWebChromeClient take UC-typed clients and install platform clients that
 * hand every platform callback on to them with UC types, so the app's UC-typed overrides run when
 * the platform WebView calls back.
 */
package com.uc.webview.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.AttributeSet;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWebViewClient(WebViewClient client) {
        // Each call installs a new adapter around the given UC client, so only the last client
        // given receives callbacks; null is passed straight to the platform view.
        super.setWebViewClient(client == null ? null : new ClientAdapter(client));
    }

    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client == null ? null : new ChromeAdapter(client));
    }

    private class ClientAdapter extends android.webkit.WebViewClient {
        private final WebViewClient c;

        ClientAdapter(WebViewClient c) {
            this.c = c;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView v, android.webkit.WebResourceRequest request) {
            // The platform request is copied into a UC request whose header map is a new HashMap,
            // so header changes the client makes never reach the platform request.
            return c.shouldOverrideUrlLoading(WebView.this, new WebResourceRequest(request));
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
            return c.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
            c.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView v, String url) {
            c.onPageFinished(WebView.this, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView v, String url) {
            c.onLoadResource(WebView.this, url);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView v, android.webkit.WebResourceRequest request) {
            WebResourceResponse r = c.shouldInterceptRequest(WebView.this, new WebResourceRequest(request));
            // A null answer stays null, which lets the platform load the resource itself; any
            // other answer goes through toPlatform, which may drop a status pair the platform
            // would reject.
            return r == null ? null : r.toPlatform();
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView v, String url) {
            WebResourceResponse r = c.shouldInterceptRequest(WebView.this, url);
            return r == null ? null : r.toPlatform();
        }

        @Override
        public void onReceivedError(android.webkit.WebView v, int errorCode, String description, String failingUrl) {
            c.onReceivedError(WebView.this, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(android.webkit.WebView v, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error) {
            // Only the error code and description carry over into the UC error, read from the
            // platform error at the time of the call.
            c.onReceivedError(WebView.this, new WebResourceRequest(request), new WebResourceError(error.getErrorCode(), error.getDescription()));
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView v, android.webkit.SslErrorHandler handler, SslError error) {
            c.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView v, android.webkit.HttpAuthHandler handler, String host, String realm) {
            c.onReceivedHttpAuthRequest(WebView.this, new HttpAuthHandler(handler), host, realm);
        }

        @Override
        public void onFormResubmission(android.webkit.WebView v, Message dontResend, Message resend) {
            c.onFormResubmission(WebView.this, dontResend, resend);
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView v, String url, boolean isReload) {
            c.doUpdateVisitedHistory(WebView.this, url, isReload);
        }

        @Override
        public void onScaleChanged(android.webkit.WebView v, float oldScale, float newScale) {
            c.onScaleChanged(WebView.this, oldScale, newScale);
        }

        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView v, KeyEvent event) {
            return c.shouldOverrideKeyEvent(WebView.this, event);
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView v, KeyEvent event) {
            c.onUnhandledKeyEvent(WebView.this, event);
        }

        @Override
        public void onUnhandledInputEvent(android.webkit.WebView v, InputEvent event) {
            c.onUnhandledInputEvent(WebView.this, event);
        }
    }

    private class ChromeAdapter extends android.webkit.WebChromeClient {
        private final WebChromeClient c;

        ChromeAdapter(WebChromeClient c) {
            this.c = c;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView v, int newProgress) {
            c.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView v, String title) {
            c.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView v, Bitmap icon) {
            c.onReceivedIcon(WebView.this, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(android.webkit.WebView v, String url, boolean precomposed) {
            c.onReceivedTouchIconUrl(WebView.this, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, final android.webkit.WebChromeClient.CustomViewCallback callback) {
            // The method reference turns the platform callback into the UC callback, so the app's
            // onCustomViewHidden call reaches the platform callback directly.
            c.onShowCustomView(view, callback == null ? null : callback::onCustomViewHidden);
        }

        @Override
        public void onHideCustomView() {
            c.onHideCustomView();
        }

        @Override
        public boolean onCreateWindow(android.webkit.WebView v, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return c.onCreateWindow(WebView.this, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onRequestFocus(android.webkit.WebView v) {
            c.onRequestFocus(WebView.this);
        }

        @Override
        public void onCloseWindow(android.webkit.WebView v) {
            c.onCloseWindow(WebView.this);
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView v, String url, String message, android.webkit.JsResult result) {
            return c.onJsAlert(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView v, String url, String message, android.webkit.JsResult result) {
            return c.onJsConfirm(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView v, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
            return c.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult(result));
        }

        @Override
        public boolean onJsBeforeUnload(android.webkit.WebView v, String url, String message, android.webkit.JsResult result) {
            return c.onJsBeforeUnload(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, final android.webkit.GeolocationPermissions.Callback callback) {
            c.onGeolocationPermissionsShowPrompt(origin, callback == null ? null : callback::invoke);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            c.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return c.onConsoleMessage(consoleMessage);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return c.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return c.getVideoLoadingProgressView();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            c.getVisitedHistory(callback);
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView v, ValueCallback<Uri[]> filePathCallback,
                                         final android.webkit.WebChromeClient.FileChooserParams p) {
            // Each getter of these UC params reads the platform params when it is called rather
            // than copying them, and the file-path callback passes through unwrapped, so the app
            // answers the platform chooser directly.
            return c.onShowFileChooser(WebView.this, filePathCallback, p == null ? null : new WebChromeClient.FileChooserParams() {
                @Override
                public int getMode() {
                    return p.getMode();
                }

                @Override
                public String[] getAcceptTypes() {
                    return p.getAcceptTypes();
                }

                @Override
                public boolean isCaptureEnabled() {
                    return p.isCaptureEnabled();
                }

                @Override
                public CharSequence getTitle() {
                    return p.getTitle();
                }

                @Override
                public String getFilenameHint() {
                    return p.getFilenameHint();
                }

                @Override
                public android.content.Intent createIntent() {
                    return p.createIntent();
                }
            });
        }
    }
}
