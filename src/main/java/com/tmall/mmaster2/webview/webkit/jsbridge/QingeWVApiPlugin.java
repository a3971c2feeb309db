/*
 * Base class for the app's WindVane bridge plugins. It reports permission failures through the
 * callback's error path with a result string, and turns the raw params string into a fastjson
 * object for subclasses. By default it recognises no action.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class QingeWVApiPlugin extends WVApiPlugin {

    protected void setPermissionDenied(final WVCallBackContext callback) {
        WVResult result = new WVResult();
        result.setResult("HY_PERMISSION_DENIED");
        callback.error(result);
    }

    protected void setPermissionDenied(final WVCallBackContext callback, String retString) {
        WVResult result = new WVResult();
        result.setResult(retString);
        callback.error(result);
    }

    /**
     * An empty or unparsable string produces a new empty JSONObject instead of throwing, so
     * handlers can read keys directly; parse exceptions are silently dropped.
     */
    protected JSONObject genParamsJSONObject(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                return JSON.parseObject(params);
            } catch (Exception e) {
            }
        }
        return new JSONObject();
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Subclasses override this to dispatch their own action names.
        return false;
    }

}
