/*
 * On any broadcast, sets the role to assistant, clears the cached theme config, and opens the
 * assistant tab screen. The action is read but not compared, so every non-null intent does the
 * same thing, while a null intent does nothing. NEW_TASK is required because a receiver's context
 * is not an activity.
 */
package com.tmall.mmaster2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.assistant.AssistantTabActivity;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.log.Log;

public class MsfWidgetServiceReceiver extends BroadcastReceiver {
    private static final String TAG = "MsfWidgetServiceReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onReceive");
        if (intent != null) {
            intent.getAction();
            MBusinessConfig.setRoleType("assistant");
            MsfThemeConfigStyle.getInstance().cleanCache();
            Intent i = new Intent(context, AssistantTabActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
