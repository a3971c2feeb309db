/*
 * Stand-in for WindVane's embed view base: a native view shown inside a page (created by
 * WVEVManager.createEmbedView from the page's type, id and params). It is also the bridge plugin
 * the page calls under the embed's id, and gets the web view's resume/pause/destroy like any plugin.
 */
package android.taobao.windvane.embed;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseEmbedView extends WVApiPlugin {
    /** The page's params for this embed. */
    public final Params params = new Params();

    protected abstract View generateView(Context context);

    protected abstract String getViewType();

    public void onAttachedToWebView() {
    }

    public void onDetachedFromWebView() {
    }

    public void onVisibilityChanged(int visibility) {
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }

    public static class Params {
        public final Map<String, Object> mObjectParam = new HashMap<>();
    }
}
