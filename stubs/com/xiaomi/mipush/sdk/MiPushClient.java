/*
 * Stand-in for the Xiaomi push SDK. The vendor service is not to be had: registration keeps a
 * registration id made once on this device in SharedPreferences.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        if (appId == null || appKey == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        if (prefs.getString("regId", null) == null) {
            prefs.edit().putString("regId", UUID.randomUUID().toString()).apply();
        }
    }
}
