/*
 * Stand-in for the sign-in SDK's LoginBroadcastHelper: registers a receiver for every LoginAction on the
 * application context (callers unregister it there), for the global broadcasts Login sends to this app.
 */
package com.taobao.login4android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public class LoginBroadcastHelper {

    public static void registerLoginReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        for (LoginAction action : LoginAction.values()) {
            filter.addAction(action.name());
        }
        Context app = context.getApplicationContext();
        // Android keeps one registration for a receiver registered again with the same filter
        try {
            app.unregisterReceiver(receiver);
        } catch (IllegalArgumentException notRegistered) {
        }
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }
}
