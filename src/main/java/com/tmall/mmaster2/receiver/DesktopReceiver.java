/*
 * Broadcast receiver whose onReceive ignores every intent: it reads nothing and starts no work.
 */
package com.tmall.mmaster2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DesktopReceiver extends BroadcastReceiver {
    private static final String TAG = "DesktopReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
