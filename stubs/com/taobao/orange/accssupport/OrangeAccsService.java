/*
 * Stand-in for the remote-config service the push channel starts when the config server announces new
 * values: starting it makes OrangeConfig ask the replacement server again.
 */
package com.taobao.orange.accssupport;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.taobao.orange.OrangeConfig;

public class OrangeAccsService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OrangeConfig.getInstance().forceCheckUpdate();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
