/*
 * Bridges callbacks from two web view engines, the platform android.webkit view and the UC export
 * view, onto one shared set of handlers. getWebChromeClient and getUcWebChromeClient each build an
 * adapter client whose overrides call back into this holder. The holder then forwards each
 * callback to the matching delegate: mWebChromeClient for platform views and mUcWebChromeClient
 * for UC views. Along the way it logs console output, reports hybrid bridge calls found in prompts
 * and console messages to WVBridgeMonitor, and launches a system chooser for file uploads. Every
 * constructor fills both delegates, and the setters can replace either one, so later callbacks
 * reach whatever was assigned last.
 */
package com.tmall.mmaster2.webview.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.IntentUtils;
import com.tmall.mmaster2.webview.monitor.WVBridgeMonitor;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;

/**
 * wrapper WVWebChromeClient
 * support Native's WebChromeClient(android.webkit.WebChromeClient) & UCWebChromeClient(com.uc.webview.export.WebChromeClient)
 */
public class WebChromeClientHolder {
    /**
     * Delegate for platform android.webkit views. It is also the preferred target for callbacks
     * that carry no view, such as custom view, geolocation, console, video poster and visited
     * history calls.
     */
    private WVWebChromeClient mWebChromeClient;
    /**
     * Delegate for UC engine views. Callbacks that carry no view reach it only while
     * mWebChromeClient is null.
     */
    private WVUCWebChromeClient mUcWebChromeClient;
    /**
     * Builds the default delegates and both adapters. onShowFileChooser casts it to Activity, so
     * it must be an Activity for a file chooser to start.
     */
    private final Context mContext;
    /**
     * Assigned by onShowFileChooser before the chooser intent is built. This class writes it but
     * never reads or clears it.
     */
    ValueCallback<Uri[]> mFilePathCallback;

    /**
     * Keeps the supplied platform delegate and creates a default UC delegate from the same
     * context, so both fields start non-null.
     */
    public WebChromeClientHolder(Context context, WVWebChromeClient webChromeClient) {
        this.mWebChromeClient = webChromeClient;
        mUcWebChromeClient = new WVUCWebChromeClient(context);
        mContext = context;
    }

    /**
     * Mirror of the constructor above: keeps the UC delegate and builds a default platform one.
     */
    public WebChromeClientHolder(Context context, WVUCWebChromeClient ucWebChromeClient) {
        this.mUcWebChromeClient = ucWebChromeClient;
        mWebChromeClient = new WVWebChromeClient(context);
        mContext = context;
    }

    /**
     * Creates default delegates for both engines, so every callback has a target until a setter
     * replaces one.
     */
    public WebChromeClientHolder(Context context) {
        mWebChromeClient = new WVWebChromeClient(context);
        mUcWebChromeClient = new WVUCWebChromeClient(context);
        mContext = context;
    }

    /**
     * Takes effect on the next callback. Setting null makes the view-less callbacks fall through
     * to the UC delegate, and makes platform-view callbacks do nothing or return false.
     */
    public void setWebChromeClient(WVWebChromeClient webChromeClient) {
        this.mWebChromeClient = webChromeClient;
    }

    /**
     * Overload chosen by the static argument type, so a bare null argument needs a cast to pick
     * this one. Nulling the UC delegate makes UC-view callbacks do nothing or return false.
     */
    public void setWebChromeClient(WVUCWebChromeClient ucWebChromeClient) {
        this.mUcWebChromeClient = ucWebChromeClient;
    }

    /**
     * Dispatches on the runtime type of the view: a platform WebView goes to the platform delegate
     * and a UC WebView goes to the UC delegate. Any other IWVWebView implementation, or a matching
     * view whose delegate is null, is dropped without notice. The same pattern runs through
     * onCloseWindow.
     */
    public void onProgressChanged(IWVWebView webView, int newProgress) {
        if (webView instanceof WebView && mWebChromeClient != null) {
            mWebChromeClient.onProgressChanged((WebView) webView, newProgress);
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebChromeClient != null) {
            mUcWebChromeClient.onProgressChanged((com.uc.webview.export.WebView) webView, newProgress);
        }
    }

    public void onReceivedTitle(IWVWebView webView, String title) {
        if (webView instanceof WebView && mWebChromeClient != null) {
            mWebChromeClient.onReceivedTitle((WebView) webView, title);
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebChromeClient != null) {
            mUcWebChromeClient.onReceivedTitle((com.uc.webview.export.WebView) webView, title);
        }
    }

    public void onReceivedIcon(IWVWebView webView, Bitmap icon) {
        if (webView instanceof WebView && mWebChromeClient != null) {
            mWebChromeClient.onReceivedIcon((WebView) webView, icon);
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebChromeClient != null) {
            mUcWebChromeClient.onReceivedIcon((com.uc.webview.export.WebView) webView, icon);
        }
    }

    public void onReceivedTouchIconUrl(IWVWebView webView, String url, boolean precomposed) {
        if (webView instanceof WebView && mWebChromeClient != null) {
            mWebChromeClient.onReceivedTouchIconUrl((WebView) webView, url, precomposed);
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebChromeClient != null) {
            mUcWebChromeClient.onReceivedTouchIconUrl((com.uc.webview.export.WebView) webView, url, precomposed);
        }
    }

    /**
     * Unlike the view-based methods, this picks the delegate by null check alone, preferring the
     * platform one. It converts the holder into that engine's callback type, and a null holder is
     * passed on as null.
     */
    public void onShowCustomView(View view, final CustomViewCallbackHolder callback) {
        if (mWebChromeClient != null) {
            final WebChromeClient.CustomViewCallback px_callback = callback != null ? callback.toCustomViewCallback() : null;
            mWebChromeClient.onShowCustomView(view, px_callback);
        } else if (mUcWebChromeClient != null) {
            final com.uc.webview.export.WebChromeClient.CustomViewCallback uc_callback = callback != null ? callback.toUcCustomViewCallback() : null;
            mUcWebChromeClient.onShowCustomView(view, uc_callback);
        }
    }

    /**
     * Uses the same preference order as onShowCustomView, so a show and its hide reach the same
     * delegate as long as neither field changes in between.
     */
    public void onHideCustomView() {
        if (mWebChromeClient != null) {
            mWebChromeClient.onHideCustomView();
        } else if (mUcWebChromeClient != null) {
            mUcWebChromeClient.onHideCustomView();
        }
    }

    /**
     * Falls back to false when the view matches neither engine or when the matching delegate is
     * null.
     */
    public boolean onCreateWindow(IWVWebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (webView instanceof WebView && mWebChromeClient != null) {
            return mWebChromeClient.onCreateWindow((WebView) webView, isDialog, isUserGesture, resultMsg);
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebChromeClient != null) {
            return mUcWebChromeClient.onCreateWindow((com.uc.webview.export.WebView) webView, isDialog, isUserGesture, resultMsg);
        }
        return false;
    }

    public void onRequestFocus(IWVWebView webView) {
        if (webView instanceof WebView && mWebChromeClient != null) {
            mWebChromeClient.onRequestFocus((WebView) webView);
        } else if (webView instanceof com.uc.webview.export.WebView && mUcWebChromeClient != null) {
            mUcWebChromeClient.onRequestFocus((com.uc.webview.export.WebView) webView);
        }
    }

    public void onCloseWindow(IWVWebView window) {
        if (window instanceof WebView && mWebChromeClient != null) {
            mWebChromeClient.onCloseWindow((WebView) window);
        } else if (window instanceof com.uc.webview.export.WebView && mUcWebChromeClient != null) {
            mUcWebChromeClient.onCloseWindow((com.uc.webview.export.WebView) window);
        }
    }

    /**
     * Engine-specific overloads: the compiler selects one by the view and result parameter types,
     * so no instanceof check is needed. Each returns false when its delegate is null.
     */
    public boolean onJsAlert(com.uc.webview.export.WebView view, String url, String message, JsResult result) {
        if (mUcWebChromeClient != null) {
            return mUcWebChromeClient.onJsAlert(view, url, message, result);
        }
        return false;
    }

    public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
        if (mWebChromeClient != null) {
            return mWebChromeClient.onJsAlert(view, url, message, result);
        }
        return false;
    }

    public boolean onJsConfirm(com.uc.webview.export.WebView view, String url, String message, JsResult result) {
        if (mUcWebChromeClient != null) {
            return mUcWebChromeClient.onJsConfirm(view, url, message, result);
        }
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult result) {
        if (mWebChromeClient != null) {
            return mWebChromeClient.onJsConfirm(view, url, message, result);
        }
        return false;
    }

    /**
     * Bridge calls arrive here as prompts whose default value is the marker "wv_hybrid:" and whose
     * message is the hybrid URL. That URL is parsed and reported to the monitor before the
     * delegate runs, so the request is recorded whether or not the delegate handles it. With a
     * null delegate nothing is reported and false is returned.
     */
    public boolean onJsPrompt(com.uc.webview.export.WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        boolean isHandled = false;
        if (mUcWebChromeClient != null) {
            // The null check comes first so equals is never called on null; a prompt without a
            // default value skips monitoring.
            if (defaultValue != null && defaultValue.equals("wv_hybrid:")) {
                // Holds null when the message is not a well-formed hybrid URL, and that null is
                // still handed to the monitor.
                final WVMethodContext tmpContext = getMethodContext(message);
                WVBridgeMonitor.getInstance().onBridgeRequest(tmpContext);
            }
            isHandled = mUcWebChromeClient.onJsPrompt(view, url, message, defaultValue, result);
        }
        return isHandled;
    }

    /**
     * Platform twin of the UC onJsPrompt above, with the same marker test and the same
     * report-then-delegate order.
     */
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
        boolean isHandled = false;
        if (mWebChromeClient != null) {
            if (defaultValue != null && defaultValue.equals("wv_hybrid:")) {
                final WVMethodContext tmpContext = getMethodContext(message);
                WVBridgeMonitor.getInstance().onBridgeRequest(tmpContext);
            }
            isHandled = mWebChromeClient.onJsPrompt(view, url, message, defaultValue, result);
        }
        return isHandled;
    }

    public boolean onJsBeforeUnload(com.uc.webview.export.WebView view, String url, String message, JsResult result) {
        if (mUcWebChromeClient != null) {
            return mUcWebChromeClient.onJsBeforeUnload(view, url, message, result);
        }
        return false;
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, android.webkit.JsResult result) {
        if (mWebChromeClient != null) {
            return mWebChromeClient.onJsBeforeUnload(view, url, message, result);
        }
        return false;
    }

    /**
     * Same delegate preference as onShowCustomView. The callback holder is converted to the chosen
     * engine's callback type, or passed as null.
     */
    public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissionsCallbackHolder callback) {
        if (mWebChromeClient != null) {
            final GeolocationPermissions.Callback px_callback = callback != null ? callback.toGeolocationPermissionsCallback() : null;
            mWebChromeClient.onGeolocationPermissionsShowPrompt(origin, px_callback);
        } else if (mUcWebChromeClient != null) {
            final com.uc.webview.export.GeolocationPermissions.Callback uc_callback = callback != null ? callback.toUcGeolocationPermissionsCallback() : null;
            mUcWebChromeClient.onGeolocationPermissionsShowPrompt(origin, uc_callback);
        }
    }

    public void onGeolocationPermissionsHidePrompt() {
        if (mWebChromeClient != null) {
            mWebChromeClient.onGeolocationPermissionsHidePrompt();
        } else if (mUcWebChromeClient != null) {
            mUcWebChromeClient.onGeolocationPermissionsHidePrompt();
        }
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        final String data = consoleMessage.message();
        if (!TextUtils.isEmpty(data) && data.startsWith("hybrid://")) {
            final WVMethodContext tmpContext = getMethodContext(data);
            WVBridgeMonitor.getInstance().onBridgeRequest(tmpContext);
        }

        // Same preference order as the other view-less callbacks; returns false when neither
        // delegate is set.
        if (mWebChromeClient != null) {
            return  mWebChromeClient.onConsoleMessage(consoleMessage);
        } else if (mUcWebChromeClient != null) {
            return mUcWebChromeClient.onConsoleMessage(consoleMessage);
        } else {
            return false;
        }
    }

    /**
     * Returns null only when both delegates are null; getVideoLoadingProgressView below follows
     * the same rule.
     */
    public Bitmap getDefaultVideoPoster() {
        if (mWebChromeClient != null) {
            return  mWebChromeClient.getDefaultVideoPoster();
        } else if (mUcWebChromeClient != null) {
            return mUcWebChromeClient.getDefaultVideoPoster();
        } else {
            return null;
        }
    }

    public View getVideoLoadingProgressView() {
        if (mWebChromeClient != null) {
            return mWebChromeClient.getVideoLoadingProgressView();
        } else if (mUcWebChromeClient != null) {
            return mUcWebChromeClient.getVideoLoadingProgressView();
        } else {
            return null;
        }
    }

    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (mWebChromeClient != null) {
            mWebChromeClient.getVisitedHistory(callback);
        } else if (mUcWebChromeClient != null) {
            mUcWebChromeClient.getVisitedHistory(callback);
        }
    }

    /**
     * Consults only the UC delegate and launches nothing itself. It is reached from the UC
     * adapter, while the platform adapter's openFileChooser variants go through onShowFileChooser
     * instead.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        if (mUcWebChromeClient != null) {
            mUcWebChromeClient.openFileChooser(uploadMsg);
        }
    }

    /**
     * Starts a system chooser for a page's file input and returns true once startActivityForResult
     * has been called. The chosen files are not delivered here; the stored mFilePathCallback is
     * what can receive them later. A null callback returns false at once. Any Throwable while
     * building or starting the intent, including a context that is not an Activity, is printed and
     * reported as false.
     */
    public boolean onShowFileChooser(IWVWebView webView, String acceptType, ValueCallback<Uri[]> filePathCallback, FileChooserParamsHolder fileChooserParams) {
        if (filePathCallback == null) {
            return false;
        } else {
            // Assigned before the intent is built, so each new request replaces the previous
            // callback, including requests whose launch then fails.
            this.mFilePathCallback = filePathCallback;
            try {
                final Intent i;
                // Without chooser params, as in the openFileChooser bridges that pass null, the
                // intent is built from acceptType alone, which may itself be null.
                if (fileChooserParams == null) {
                    i = IntentUtils.createIntent(acceptType);
                } else {
                    i = fileChooserParams.createIntent();
                }
                // Wraps the intent in a system chooser titled "choose", so the user picks which
                // app supplies the file.
                final Intent target = Intent.createChooser(i, "choose");
                ((Activity) mContext).startActivityForResult(target, RequestCode.REQUEST_CODE_CHOOSE_FILE);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Formats one line under the tag "WebChromeClient". For example, putLog("error", "WebView",
     * "Console", "x") logs "[error][WebView][Console] x".
     */
    private void putLog(String level, String server, String point1, String point2) {
        BaseUtils.log("WebChromeClient", "[" + level + "][" + server + "][" + point1 + "] " + point2);
    }

    private static WVMethodContext getMethodContext(String url) {
        WVMethodContext wvMethodContext = null;
        if (url != null && url.startsWith("hybrid://")) {
            try {
                wvMethodContext = new WVMethodContext();
                wvMethodContext.url = url;
                int tmpIndex1 = url.indexOf(':', 9);
                wvMethodContext.objectName = url.substring(9, tmpIndex1);
                // The search starts at the colon, so the slash found is the first one after the
                // object name. In the example it is at 15, giving token "12". A missing slash
                // gives -1, and the substring call then throws into the catch.
                int tmpIndex2 = url.indexOf('/', tmpIndex1);
                wvMethodContext.token = url.substring(tmpIndex1 + 1, tmpIndex2);
                int tmpIndex3 = url.indexOf('?', tmpIndex2);
                // tmpIndex2 is at least 10 here, so a found '?' always has a positive index and -1
                // means there is no query. Without a query, the rest of the URL becomes the method
                // name and params stays unset.
                if (tmpIndex3 > 0) {
                    wvMethodContext.methodName = url.substring(tmpIndex2 + 1, tmpIndex3);
                    wvMethodContext.params = url.substring(tmpIndex3 + 1);
                } else {
                    wvMethodContext.methodName = url.substring(tmpIndex2 + 1);
                }
                if (wvMethodContext.objectName.length() > 0 && wvMethodContext.token.length() > 0 && wvMethodContext.methodName.length() > 0) {
                    // success
                } else {
                    // fail
                    wvMethodContext = null;
                }
            } catch (StringIndexOutOfBoundsException e) {
                // fail
                wvMethodContext = null;
            }
        }
        return wvMethodContext;
    }

    /**
     * Builds a new platform client on each call. Its overrides cast views to IWVWebView, wrap
     * callbacks and chooser params in holder classes, and call back into this holder, which then
     * routes to the chosen delegate.
     */
    @SuppressWarnings("deprecation")
    WVWebChromeClient getWebChromeClient() {
        return new WVWebChromeClient(mContext) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The attached view must implement IWVWebView; a plain WebView makes this cast
                // throw ClassCastException.
                WebChromeClientHolder.this.onProgressChanged((IWVWebView) view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                WebChromeClientHolder.this.onReceivedTitle((IWVWebView) view, title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                WebChromeClientHolder.this.onReceivedIcon((IWVWebView) view, icon);
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                WebChromeClientHolder.this.onReceivedTouchIconUrl((IWVWebView) view, url, precomposed);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A null callback stays null instead of being wrapped, which matches the null
                // handling in the holder's onShowCustomView.
                WebChromeClientHolder.this.onShowCustomView(view, callback == null ? null : new CustomViewCallbackHolder(callback));
            }

            @Override
            public void onHideCustomView() {
                WebChromeClientHolder.this.onHideCustomView();
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return WebChromeClientHolder.this.onCreateWindow((IWVWebView) view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onRequestFocus(WebView view) {
                WebChromeClientHolder.this.onRequestFocus((IWVWebView) view);
            }

            @Override
            public void onCloseWindow(WebView window) {
                WebChromeClientHolder.this.onCloseWindow((IWVWebView) window);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
                return WebChromeClientHolder.this.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult result) {
                return WebChromeClientHolder.this.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
                return WebChromeClientHolder.this.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, android.webkit.JsResult result) {
                return WebChromeClientHolder.this.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                WebChromeClientHolder.this.onGeolocationPermissionsShowPrompt(origin, callback == null ? null : new GeolocationPermissionsCallbackHolder(callback));
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                WebChromeClientHolder.this.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Maps the console level to a lowercase tag for putLog, and any level not listed
                // falls back to "log". Example: a WARNING message "x" is logged as
                // "[warning][WebView][Console] x".
                switch (consoleMessage.messageLevel()) {
                    case ERROR:
                        WebChromeClientHolder.this.putLog("error", "WebView", "Console", consoleMessage.message());
                        break;
                    case DEBUG:
                        WebChromeClientHolder.this.putLog("debug", "WebView", "Console", consoleMessage.message());
                        break;
                    case TIP:
                        WebChromeClientHolder.this.putLog("tip", "WebView", "Console", consoleMessage.message());
                        break;
                    case LOG:
                        WebChromeClientHolder.this.putLog("log", "WebView", "Console", consoleMessage.message());
                        break;
                    case WARNING:
                        WebChromeClientHolder.this.putLog("warning", "WebView", "Console", consoleMessage.message());
                        break;
                    default:
                        WebChromeClientHolder.this.putLog("log", "WebView", "Console", consoleMessage.message());
                        break;
                }
                // Every message is logged first. The holder then checks for a hybrid bridge call
                // and returns its delegate's result.
                return WebChromeClientHolder.this.onConsoleMessage(consoleMessage);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return WebChromeClientHolder.this.getDefaultVideoPoster();
            }

            @Override
            public View getVideoLoadingProgressView() {
                return WebChromeClientHolder.this.getVideoLoadingProgressView();
            }

            @Override
            public void getVisitedHistory(ValueCallback<String[]> callback) {
                WebChromeClientHolder.this.getVisitedHistory(callback);
            }

            // Wraps the single-Uri callback as a Uri[] callback so this legacy path shares
            // onShowFileChooser. No view and no chooser params are passed, so the intent comes
            // from acceptType, here null.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                if (valueCallback != null) {
                    final ValueCallback<Uri> fvalueCallback = valueCallback;
                    WebChromeClientHolder.this.onShowFileChooser(null, null, new ValueCallback<Uri[]>() {
                        @Override
                        public void onReceiveValue(Uri[] value) {
                            // Passes on only the first chosen Uri, or null when the result is null
                            // or empty; any extra selections are dropped.
                            fvalueCallback.onReceiveValue(value == null || value.length == 0 ? null : value[0]);
                        }
                    }, null);
                }
            }

            // The raw ValueCallback is assigned to ValueCallback<Uri> unchecked, so it must accept
            // a Uri. Otherwise it is wrapped the same way as above, with the given accept type.
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                if (valueCallback != null) {
                    final ValueCallback<Uri> fvalueCallback = valueCallback;
                    WebChromeClientHolder.this.onShowFileChooser(null, acceptType, new ValueCallback<Uri[]>() {
                        @Override
                        public void onReceiveValue(Uri[] value) {
                            fvalueCallback.onReceiveValue(value == null || value.length == 0 ? null : value[0]);
                        }
                    }, null);
                }
            }

            // Three-argument variant: capture is not used, and only acceptType reaches the intent.
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (valueCallback != null) {
                    final ValueCallback<Uri> fvalueCallback = valueCallback;
                    WebChromeClientHolder.this.onShowFileChooser(null, acceptType, new ValueCallback<Uri[]>() {
                        @Override
                        public void onReceiveValue(Uri[] value) {
                            fvalueCallback.onReceiveValue(value == null || value.length == 0 ? null : value[0]);
                        }
                    }, null);
                }
            }

            // Platform params are wrapped in FileChooserParamsHolder and acceptType is passed as
            // null, so when params are present the intent is built from them instead.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return WebChromeClientHolder.this.onShowFileChooser((IWVWebView) webView, null, filePathCallback, fileChooserParams == null ? null : new FileChooserParamsHolder(fileChooserParams));
            }
        };
    }

    /**
     * UC counterpart of getWebChromeClient: a new client on each call whose overrides forward UC
     * callbacks into this holder, which routes UC views to mUcWebChromeClient.
     */
    WVUCWebChromeClient getUcWebChromeClient() {
        return new WVUCWebChromeClient(mContext) {
            @Override
            public void onProgressChanged(com.uc.webview.export.WebView view, int newProgress) {
                WebChromeClientHolder.this.onProgressChanged((IWVWebView) view, newProgress);
            }

            @Override
            public void onReceivedTitle(com.uc.webview.export.WebView view, String title) {
                WebChromeClientHolder.this.onReceivedTitle((IWVWebView) view, title);
            }

            @Override
            public void onReceivedIcon(com.uc.webview.export.WebView view, Bitmap icon) {
                WebChromeClientHolder.this.onReceivedIcon((IWVWebView) view, icon);
            }

            @Override
            public void onReceivedTouchIconUrl(com.uc.webview.export.WebView view, String url, boolean precomposed) {
                WebChromeClientHolder.this.onReceivedTouchIconUrl((IWVWebView) view, url, precomposed);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                // A null callback stays null; otherwise it is wrapped the same way as in the
                // platform adapter.
                WebChromeClientHolder.this.onShowCustomView(view, customViewCallback == null ? null : new CustomViewCallbackHolder(customViewCallback));
            }

            @Override
            public void onHideCustomView() {
                WebChromeClientHolder.this.onHideCustomView();
            }

            @Override
            public boolean onCreateWindow(com.uc.webview.export.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return WebChromeClientHolder.this.onCreateWindow((IWVWebView) view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onRequestFocus(com.uc.webview.export.WebView view) {
                WebChromeClientHolder.this.onRequestFocus((IWVWebView) view);
            }

            @Override
            public void onCloseWindow(com.uc.webview.export.WebView window) {
                WebChromeClientHolder.this.onCloseWindow((IWVWebView) window);
            }

            @Override
            public boolean onJsAlert(com.uc.webview.export.WebView view, String url, String message, JsResult result) {
                return WebChromeClientHolder.this.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(com.uc.webview.export.WebView view, String url, String message, JsResult result) {
                return WebChromeClientHolder.this.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(com.uc.webview.export.WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return WebChromeClientHolder.this.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsBeforeUnload(com.uc.webview.export.WebView view, String url, String message, JsResult result) {
                return WebChromeClientHolder.this.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, com.uc.webview.export.GeolocationPermissions.Callback callback) {
                WebChromeClientHolder.this.onGeolocationPermissionsShowPrompt(origin, callback == null ? null : new GeolocationPermissionsCallbackHolder(callback));
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                WebChromeClientHolder.this.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Uses the same level mapping as the platform adapter. The message is the platform
                // ConsoleMessage type, so the shared onConsoleMessage serves both engines.
                switch (consoleMessage.messageLevel()) {
                    case ERROR:
                        WebChromeClientHolder.this.putLog("error", "WebView", "Console", consoleMessage.message());
                        break;
                    case DEBUG:
                        WebChromeClientHolder.this.putLog("debug", "WebView", "Console", consoleMessage.message());
                        break;
                    case TIP:
                        WebChromeClientHolder.this.putLog("tip", "WebView", "Console", consoleMessage.message());
                        break;
                    case LOG:
                        WebChromeClientHolder.this.putLog("log", "WebView", "Console", consoleMessage.message());
                        break;
                    case WARNING:
                        WebChromeClientHolder.this.putLog("warning", "WebView", "Console", consoleMessage.message());
                        break;
                    default:
                        WebChromeClientHolder.this.putLog("log", "WebView", "Console", consoleMessage.message());
                        break;
                }
                return WebChromeClientHolder.this.onConsoleMessage(consoleMessage);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return WebChromeClientHolder.this.getDefaultVideoPoster();
            }

            @Override
            public View getVideoLoadingProgressView() {
                return WebChromeClientHolder.this.getVideoLoadingProgressView();
            }

            @Override
            public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
                WebChromeClientHolder.this.getVisitedHistory(valueCallback);
            }

            // Unlike the platform adapter, this goes to the holder's openFileChooser, which hands
            // the callback straight to the UC delegate without launching a chooser.
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                WebChromeClientHolder.this.openFileChooser(valueCallback);
            }

            @Override
            public boolean onShowFileChooser(com.uc.webview.export.WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // UC file requests made through onShowFileChooser do go through the holder's
                // onShowFileChooser, so they launch the system chooser from here.
                return WebChromeClientHolder.this.onShowFileChooser((IWVWebView) webView, null, valueCallback, fileChooserParams == null ? null : new FileChooserParamsHolder(fileChooserParams));
            }
        };
    }
}
