/*
 * Reaches the android.os.SystemProperties get and set methods through reflection. The class and
 * both methods are resolved on demand and cached in static fields. Each public call first tries to
 * resolve them and then invokes the cached method. Failures are printed, not thrown.
 */
package com.tmall.mmaster2.mbase.utils;

import java.lang.reflect.Method;

/**
 * System Properties
 */
public class SystemProperties {
    private final static String TAG = SystemProperties.class.getSimpleName();

    private static Class<?> sClsSysProp = null;
    private static Method sMethodGet = null;
    private static Method sMethodSet = null;

    /**
     * Runs before every access and retries the lookup until all three handles are resolved.
     */
    private static void init() {
        if (!isValid()) {
            try {
                sClsSysProp = Class.forName("android.os.SystemProperties");
                sMethodGet = sClsSysProp.getDeclaredMethod("get", new Class[]{String.class, String.class});
                sMethodSet = sClsSysProp.getDeclaredMethod("set", new Class[]{String.class, String.class});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isValid() {
        return (sClsSysProp != null && sMethodGet != null && sMethodSet != null);
    }

    /**
     * Returns null, not def, when reflection fails or the invocation throws.
     */
    public static String get(String key, String def) {
        init();
        try {
            Object obj = null;
            // The target is null because the reflected methods are static.
            String val = (String)sMethodGet.invoke(obj, key, def);
            return val;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void set(String key, String val) {
        init();
        try {
            Object obj = null;
            sMethodSet.invoke(obj, key, val);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
