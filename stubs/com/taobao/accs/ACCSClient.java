/*
 * Stand-in for the push channel's client (ACCS). The push service is not to be had: a plain in-process
 * one. A client exists per configured tag once init has run; it reports itself connected to its
 * listeners and keeps the user bound to it.
 */
package com.taobao.accs;

import android.content.Context;

import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;

import java.util.HashMap;
import java.util.Map;

public class ACCSClient {
    private static final Map<String, ACCSClient> CLIENTS = new HashMap<>();
    private static int sEnvironment;

    private final AccsClientConfig config;
    private String userId;

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    public static void setEnvironment(Context context, int env) {
        sEnvironment = env;
    }

    public static synchronized void init(Context context, AccsClientConfig config) throws AccsException {
        if (config == null || config.getAppKey() == null) {
            throw new AccsException("appkey is null");
        }
        if (!CLIENTS.containsKey(config.getTag())) {
            CLIENTS.put(config.getTag(), new ACCSClient(config));
        }
    }

    public static synchronized ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = CLIENTS.get(tag);
        if (client == null) {
            throw new AccsException("no client for tag " + tag + ", call init first");
        }
        return client;
    }

    public void registerConnectStateListener(AccsConnectStateListener listener) {
        TaoBaseService.ConnectInfo info = new TaoBaseService.ConnectInfo();
        info.host = "local";
        info.connected = true;
        listener.onConnected(info);
    }

    public void bindUser(String userId) {
        this.userId = userId;
    }

    public void unbindUser() {
        this.userId = null;
    }
}
