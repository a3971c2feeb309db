/*
 * Extends the WindVane developer-tool bridge with one extra action. "configCenterData" returns the
 * ConfigCenter index and configs to the JavaScript caller, and every other action falls through to
 * the base class.
 */
package com.tmall.mmaster2;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

import com.taobao.orange.ConfigCenter;

public class DevelopTool extends WVDevelopTool {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Returning true tells the bridge this action was handled here.
        if ("configCenterData".equals(action)) {
            configCenterData(params, callback);
            return true;
        }
        // Every other action is handled by the base class.
        return super.execute(action, params, callback);
    }

    public final void configCenterData(String params, WVCallBackContext callback) {
        WVResult result = new WVResult();
        result.setData(ConfigCenter.getInstance().getIndexAndConfigs());
        callback.success(result);
    }
}
