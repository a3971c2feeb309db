/*
 * Stand-in for the Huawei SDK's lookup of the installed HMS core package (warmed up at app start).
 */
package com.huawei.hms.utils;

import android.content.Context;

public class HMSPackageManager {
    private static HMSPackageManager sInstance;
    private final Context context;

    private HMSPackageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HMSPackageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HMSPackageManager(context);
        }
        return sInstance;
    }
}
