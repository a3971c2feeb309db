/*
 * Adds a WindVane JS bridge plugin, registered as "QualityCheck", that lets a page start a quality
 * check. register must run before pages can call it. execute parses the argument string and routes
 * only the "aiCheck" action, returning false for any other action. aiCheck builds a parameter map
 * from the JSON and passes it, with mContext, to Bang.check.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.api;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.text.TextUtils;

import cn.obvomex.check_sdk.Bang;

import com.alibaba.fastjson.JSONObject;
import com.tmall.mmaster2.webview.webkit.jsbridge.QingeWVApiPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * H5传递workcardId和sign，serialNo给Native质检组件，跳转到AI质检界面
 */
public class QgQualityCheck extends QingeWVApiPlugin {

    @Override
    public boolean execute(String action, String arg1, WVCallBackContext callbackContext) {
        if (action.equals("aiCheck")) {
            JSONObject jsonObject = genParamsJSONObject(arg1);
            aiCheck(jsonObject, callbackContext);
            return true;
        }
        return false;
    }

    public static void register() {
        WVPluginManager.registerPlugin("QualityCheck", com.tmall.mmaster2.webview.webkit.jsbridge.api.QgQualityCheck.class, true);
    }

    private WVCallBackContext mCallback = null;


    @WindVaneInterface
    private synchronized void aiCheck(JSONObject object, final WVCallBackContext callbackContext) {
        // A missing parameter object is reported with error() and nothing is launched.
        if (object == null) {
            callbackContext.error();
            return;
        }
        String workCardId = object.getString("workcardId");
        String serialNo = object.getString("serialNo");
        String sign = object.getString("sign");
        int inspectType = object.getIntValue("inspectType");
        String url = object.getString("url");
        // serialNo is the only field checked; without it error() is sent. The URL is chosen in
        // order: an explicit url wins, then inspectType 3 or 4 picks a fixed page, and otherwise
        // the base page is used. For example, no url and inspectType 4 gives the checkDetail page.
        if (!TextUtils.isEmpty(serialNo)) {
            Map<String,String> mParams = new HashMap<>();
            if (!TextUtils.isEmpty(url)) {
                mParams.put("KEY_URL", url);
            } else if (inspectType == 3) {
                mParams.put("KEY_URL","https://obvomex.cn/page/huishou/#/specials/tbAi/takePhoto");
            } else if (inspectType == 4) {
                mParams.put("KEY_URL","https://obvomex.cn/page/huishou/#/specials/tbAi/checkDetail");
            } else {
                mParams.put("KEY_URL","https://obvomex.cn/page/huishou/#/specials/tbAi/" );
            }
            // workcardId and sign go into the map as they are, even when null.
            mParams.put("workcardId", workCardId);
            mParams.put("serialNo", serialNo);
            mParams.put("sign", sign);
            Bang.check(mContext, mParams);
            // success is sent right after Bang.check is called.
            callbackContext.success();
            return;
        }
        callbackContext.error();
    }

}
