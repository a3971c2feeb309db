/*
 * Stand-in for the push service's Meizu message receiver. A pass-through message from the Meizu channel
 * (extras "id" and "body") is handed on to the app's message service named with
 * TaobaoRegister.setAgooMsgReceiveService, as the push service delivers it.
 */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.agoo.TaobaoRegister;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String service = TaobaoRegister.getAgooMsgReceiveService();
        if (service == null || intent == null || intent.getStringExtra("body") == null) {
            return;
        }
        Intent message = new Intent();
        message.setClassName(context.getPackageName(), service);
        message.putExtra("id", intent.getStringExtra("id"));
        message.putExtra("body", intent.getStringExtra("body"));
        context.startService(message);
    }
}
