package com.tmall.mmaster2.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tmall.mmaster2.mbase.log.Log;

/**
 * Restarts MsfKeepAliveService when it was destroyed without location being closed
 * (MsfKeepAliveService.ALARM_RESTART_LOCATION, two seconds after onDestroy).
 */
public class MsfRestartLocationReceiver extends BroadcastReceiver {
    private static final String TAG = "MsfRestartLocationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive " + (intent != null ? intent.getAction() : null));
        startKeepAliveService(context);
    }

    /**
     * Starts the service again with the interval it last ran with; a start refused in the
     * background is logged and dropped.
     */
    static void startKeepAliveService(Context context) {
        if (MsfLocationAlarmManager.getInstance().isCloseLocation()) {
            return;
        }
        try {
            Intent service = new Intent(context, MsfKeepAliveService.class);
            service.putExtra("alarmInterval", MsfKeepAliveService.alarmInterval);
            context.startService(service);
        } catch (Exception e) {
            Log.e(TAG, "restart location service fail:" + e.getMessage());
        }
    }
}
