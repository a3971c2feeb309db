/*
 * Stand-in for WindVane's JS bridge. A page calls native code the way WindVane's page script does:
 *   prompt("hybrid://Object:token/method?{json params}", "wv_hybrid:")
 * which the web view's chrome client (WVUCWebChromeClient / WVWebChromeClient) hands to callMethod.
 * While disabled (setEnabled(false)) calls are dropped. Otherwise an alias is resolved
 * (WVPluginManager), the plugin instance of that web view is made on first use (mContext = the
 * view's context, mWebView = the view) and execute(method, params, callback) runs; a missing plugin
 * or action answers HY_NO_HANDLER. The web view's activity results and lifecycle reach its plugins
 * through the on* methods.
 */
package android.taobao.windvane.jsbridge;

import android.content.Intent;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class WVJsBridge {
    private static final String TAG = "WVJsBridge";
    private static final WVJsBridge INSTANCE = new WVJsBridge();

    private volatile boolean enabled = true;
    private final Map<IWVWebView, Map<String, WVApiPlugin>> instances = new WeakHashMap<>();

    public static WVJsBridge getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Parses and runs one "hybrid://" call from the page in webView. Returns false if the text is no bridge call. */
    public boolean callMethod(IWVWebView webView, String url) {
        WVCallMethodContext call = parse(url);
        if (call == null) {
            return false;
        }
        if (!enabled) {
            log("bridge disabled, dropped " + call.method);
            return true;
        }
        String[] real = WVPluginManager.resolve(call.objectName, call.methodName);
        WVCallBackContext callback = new WVCallBackContext(webView, call.token);
        WVApiPlugin plugin = getPlugin(webView, real[0]);
        log("call " + call.method + (real[0].equals(call.objectName) && real[1].equals(call.methodName) ? "" : " -> " + real[0] + "." + real[1]));
        if (plugin == null || !plugin.execute(real[1], call.params, callback)) {
            callback.error(new WVResult(WVResult.NO_METHOD));
        }
        return true;
    }

    /** Adds a plugin instance made elsewhere (an embed view) to webView under name. */
    public synchronized void addPlugin(IWVWebView webView, String name, WVApiPlugin plugin) {
        plugin.mContext = webView._getContext();
        plugin.mWebView = webView;
        pluginsOf(webView).put(name, plugin);
    }

    public void onActivityResult(IWVWebView webView, int requestCode, int resultCode, Intent data) {
        for (WVApiPlugin p : list(webView)) {
            p.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onResume(IWVWebView webView) {
        for (WVApiPlugin p : list(webView)) {
            p.onResume();
        }
    }

    public void onPause(IWVWebView webView) {
        for (WVApiPlugin p : list(webView)) {
            p.onPause();
        }
    }

    public void onDestroy(IWVWebView webView) {
        List<WVApiPlugin> plugins = list(webView);
        synchronized (this) {
            instances.remove(webView);
        }
        for (WVApiPlugin p : plugins) {
            p.onDestroy();
        }
    }

    private synchronized WVApiPlugin getPlugin(IWVWebView webView, String name) {
        Map<String, WVApiPlugin> plugins = pluginsOf(webView);
        WVApiPlugin plugin = plugins.get(name);
        if (plugin == null) {
            Object jsObject = webView.getJsObject(name);
            Class<? extends WVApiPlugin> cls = WVPluginManager.getPluginClass(name);
            if (jsObject instanceof WVApiPlugin) {
                plugin = (WVApiPlugin) jsObject;
            } else if (cls != null) {
                try {
                    plugin = cls.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create plugin " + cls.getName(), e);
                }
            } else {
                return null;
            }
            plugin.mContext = webView._getContext();
            plugin.mWebView = webView;
            plugins.put(name, plugin);
        }
        return plugin;
    }

    private Map<String, WVApiPlugin> pluginsOf(IWVWebView webView) {
        Map<String, WVApiPlugin> plugins = instances.get(webView);
        if (plugins == null) {
            plugins = new HashMap<>();
            instances.put(webView, plugins);
        }
        return plugins;
    }

    private synchronized List<WVApiPlugin> list(IWVWebView webView) {
        Map<String, WVApiPlugin> plugins = instances.get(webView);
        return plugins == null ? new ArrayList<WVApiPlugin>() : new ArrayList<>(plugins.values());
    }

    /** "hybrid://Object:token/method?params"; null when it is not one. */
    private static WVCallMethodContext parse(String url) {
        if (url == null || !url.startsWith("hybrid://")) {
            return null;
        }
        int colon = url.indexOf(':', 9);
        int slash = colon < 0 ? -1 : url.indexOf('/', colon);
        if (slash < 0) {
            return null;
        }
        int query = url.indexOf('?', slash);
        WVCallMethodContext call = new WVCallMethodContext();
        call.objectName = url.substring(9, colon);
        call.token = url.substring(colon + 1, slash);
        call.methodName = query > 0 ? url.substring(slash + 1, query) : url.substring(slash + 1);
        call.params = query > 0 ? url.substring(query + 1) : "{}";
        call.method = call.objectName + "." + call.methodName;
        return call.objectName.isEmpty() || call.methodName.isEmpty() ? null : call;
    }

    static void log(String msg) {
        if (WindVaneSDK.isLogOpen()) {
            Log.d(TAG, msg);
        }
    }
}
