/*
 * Stand-in for the push service's notification-click activity. A tapped vendor notification opens the
 * app's subclass with the message body in extra "body" (and id in "id"); the base hands the intent to
 * onMessage(intent).
 */
package com.taobao.agoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseNotifyClickActivity extends Activity {

    public abstract void onMessage(Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMessage(intent);
    }
}
