/*
 * Stand-in for the OPPO/HeyTap push SDK. The vendor service is not to be had: register gives this
 * device a registration id kept in SharedPreferences and answers onRegister (0 = success).
 */
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static boolean sInitialized;

    public static void init(Context context, boolean debug) {
        sInitialized = true;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (!sInitialized || appKey == null || appSecret == null) {
            callback.onError(-1, "not initialised or missing app key");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("heytap_push", Context.MODE_PRIVATE);
        String regId = prefs.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("regId", regId).apply();
        }
        callback.onRegister(0, regId);
    }
}
