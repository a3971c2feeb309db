/*
 * Stand-in for the identity-verification SDK's IService: starts a verification described by a request
 * (bizCode, url, certifyId).
 */
package com.alipay.mobile.android.verify.sdk.interfaces;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public interface IService {
    void startService(Activity activity, JSONObject requestInfo, ICallback callback);
}
