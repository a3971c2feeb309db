/*
 * Stand-in for the Huawei push SDK's instance id. The vendor service is not to be had: the push token
 * is made once on this device and kept in SharedPreferences.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (appId == null) {
            throw new ApiException("missing app id");
        }
        SharedPreferences prefs = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
        String token = prefs.getString(scope, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(scope, token).apply();
        }
        return token;
    }
}
