/*
 * Stand-in for the vivo push SDK's client. The vendor service is not to be had: turning push on gives
 * this device a registration id kept in SharedPreferences and reports state 0 (success).
 */
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private final SharedPreferences prefs;
    private boolean initialized;

    private PushClient(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public void initialize() throws VivoPushException {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(-1);
            return;
        }
        if (getRegId() == null) {
            prefs.edit().putString("regId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return prefs.getString("regId", null);
    }
}
