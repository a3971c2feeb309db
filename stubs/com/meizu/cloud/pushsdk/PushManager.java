/*
 * Stand-in for the Meizu push SDK. The vendor service is not to be had: registration keeps a push id
 * made once on this device in SharedPreferences; messages arrive through MeizuPushReceiver.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
        if (appId == null || appKey == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("meizu_push", Context.MODE_PRIVATE);
        if (prefs.getString("pushId", null) == null) {
            prefs.edit().putString("pushId", UUID.randomUUID().toString()).apply();
        }
    }
}
