/*
 * Stand-in for the identity-verification SDK's ICallback: receives the outcome map (key "resultStatus").
 */
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> response);
}
