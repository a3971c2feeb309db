/*
 * Stand-in for the push channel's base service (the base of services registered with GlobalClientInfo)
 * and its connection info.
 */
package com.taobao.accs.base;

import android.app.Service;

public abstract class TaoBaseService extends Service {

    public static class ConnectInfo {
        public String host;
        public boolean connected;
    }
}
