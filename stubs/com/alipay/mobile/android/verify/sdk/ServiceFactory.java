/*
 * Stand-in for the identity-verification SDK's ServiceFactory. It checks no face: in place of the check it
 * asks the user to confirm or cancel. On confirm it marks the request's certify record verified in the
 * replacement server's store, as the verify service tells the app's server, and reports resultStatus 9000
 * (success); cancel reports 6001. A request without a url reports 4000 (system error).
 */
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;

import java.util.Collections;

import localserver.LocalServer;

public final class ServiceFactory {
    private static final String SUCCESS = "9000";
    private static final String CANCELLED = "6001";
    private static final String SYSTEM_ERROR = "4000";

    private ServiceFactory() {
    }

    public static IService build() {
        return ServiceFactory::start;
    }

    private static void start(Activity activity, JSONObject requestInfo, ICallback callback) {
        if (requestInfo == null || TextUtils.isEmpty(requestInfo.getString("url"))) {
            report(callback, SYSTEM_ERROR);
            return;
        }
        String certifyId = requestInfo.getString("certifyId");
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("身份验证")
                .setMessage("确认由本人完成身份验证？")
                .setPositiveButton("确认", (dialog, which) -> {
                    LocalServer.verify(activity, certifyId);
                    report(callback, SUCCESS);
                })
                .setNegativeButton("取消", (dialog, which) -> report(callback, CANCELLED))
                .setOnCancelListener(dialog -> report(callback, CANCELLED))
                .show());
    }

    private static void report(ICallback callback, String status) {
        if (callback != null) {
            callback.onResponse(Collections.singletonMap("resultStatus", status));
        }
    }
}
