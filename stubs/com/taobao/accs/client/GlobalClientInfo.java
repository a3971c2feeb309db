/*
 * Stand-in for the push channel's registry of service ids to the service classes that take their data.
 */
package com.taobao.accs.client;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GlobalClientInfo {
    private static GlobalClientInfo sInstance;
    private final Map<String, String> services = new HashMap<>();

    public static synchronized GlobalClientInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GlobalClientInfo();
        }
        return sInstance;
    }

    public void registerService(String serviceId, String serviceClassName) {
        services.put(serviceId, serviceClassName);
    }
}
