/*
 * Stand-in for WindVane's embed view manager: embed types registered by name, and the making of an
 * embed in a page. The platform engine has no same-layer embed elements, so a page asks for one
 * through the bridge (built-in object "WVEmbed", registered by WVAPI.setup):
 *   prompt("hybrid://WVEmbed:token/create?{\"type\":\"map\",\"id\":\"m1\",\"params\":{...}}", "wv_hybrid:")
 * The view is generated, laid over the web view, attached, and then answers page calls as object id.
 */
package android.taobao.windvane.embed;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVEVManager {
    private static final Map<String, Class<? extends BaseEmbedView>> TYPES = new ConcurrentHashMap<>();

    /** replace: whether a class registered earlier for the type gives way to this one. */
    public static void registerEmbedView(String type, Class<? extends BaseEmbedView> viewClass, boolean replace) {
        if (replace) {
            TYPES.put(type, viewClass);
        } else {
            TYPES.putIfAbsent(type, viewClass);
        }
    }

    /** Makes an embed of a registered type in webView; null for an unknown type. */
    public static BaseEmbedView createEmbedView(IWVWebView webView, String type, String id, Map<String, Object> params) {
        Class<? extends BaseEmbedView> cls = TYPES.get(type);
        if (cls == null) {
            return null;
        }
        BaseEmbedView embed;
        try {
            embed = cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create embed view " + cls.getName(), e);
        }
        if (params != null) {
            embed.params.mObjectParam.putAll(params);
        }
        WVJsBridge.getInstance().addPlugin(webView, id, embed);
        View view = embed.generateView(webView._getContext());
        if (view != null && webView.getView() instanceof ViewGroup) {
            ((ViewGroup) webView.getView()).addView(view);
        }
        embed.onAttachedToWebView();
        return embed;
    }

    /** The bridge object "WVEmbed": action "create" {type, id, params} makes an embed. */
    public static class EmbedPlugin extends WVApiPlugin {
        @Override
        public boolean execute(String action, String params, WVCallBackContext callback) {
            if (!"create".equals(action)) {
                return false;
            }
            try {
                JSONObject json = new JSONObject(params);
                Map<String, Object> map = new ConcurrentHashMap<>();
                JSONObject p = json.optJSONObject("params");
                if (p != null) {
                    for (Iterator<String> keys = p.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        map.put(key, p.get(key));
                    }
                }
                String id = json.optString("id", json.optString("type"));
                if (createEmbedView(mWebView, json.optString("type"), id, map) != null) {
                    callback.success();
                } else {
                    callback.error(new WVResult(WVResult.NO_METHOD));
                }
            } catch (JSONException e) {
                callback.error(new WVResult("HY_PARAM_ERR"));
            }
            return true;
        }
    }
}
