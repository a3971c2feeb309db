/*
 * Stand-in for the push service's base message service. The service delivers to the app by starting
 * this service with an intent: extra "command" is "registration", "unregistered" or "error" (value in
 * extra "value"); any other intent is a message, with its id in extra "id" and its body in extra "body",
 * handed to onMessage(context, intent).
 */
package com.taobao.agoo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class TaobaoBaseIntentService extends Service {

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String error);

    protected abstract void onRegistered(Context context, String token);

    protected abstract void onUnregistered(Context context, String token);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String command = intent.getStringExtra("command");
            String value = intent.getStringExtra("value");
            if ("registration".equals(command)) {
                onRegistered(this, value);
            } else if ("unregistered".equals(command)) {
                onUnregistered(this, value);
            } else if ("error".equals(command)) {
                onError(this, value);
            } else {
                onMessage(this, intent);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
