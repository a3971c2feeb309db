/*
 * Every call fetches SharedPreferences through the application held by AppInfo, so AppInfo must
 * have its application before any method runs. Reads, writes and removes without a file name all
 * share the default file; only getShare(String) and the three-argument write reach another one.
 * The int read falls back to a long read when the key holds a long, such as one stored by
 * write(String, long).
 */
package com.tmall.mmaster2.mbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.MConfig;

/**
 * SharedPreferences wrapper. Keys live in the default file {@link MConfig#DEFAULT_SHARE_FILE_NAME}
 * unless a file name is given. write/remove apply in the background; commit writes at once.
 */
public class MShareHelper {

    public static SharedPreferences getShare(String fileName) {
        return AppInfo.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getShare() {
        return getShare(MConfig.DEFAULT_SHARE_FILE_NAME);
    }

    public static boolean hasKey(String key) {
        return getShare().contains(key);
    }

    public static int read(String key, int defValue) {
        try {
            return getShare().getInt(key, defValue);
        } catch (ClassCastException e) {
            return (int) getShare().getLong(key, defValue);
        }
    }

    public static long read(String key, long defValue) {
        return getShare().getLong(key, defValue);
    }

    public static boolean read(String key, boolean defValue) {
        return getShare().getBoolean(key, defValue);
    }

    public static String readString(String key, String defValue) {
        return getShare().getString(key, defValue);
    }

    /**
     * apply returns before the disk write and reports no failure. Use the commit methods when the
     * caller must know the value reached storage.
     */
    public static void write(String key, String value) {
        getShare().edit().putString(key, value).apply();
    }

    public static void write(String key, long value) {
        getShare().edit().putLong(key, value).apply();
    }

    public static void write(String key, boolean value) {
        getShare().edit().putBoolean(key, value).apply();
    }

    public static void write(String fileName, String key, String value) {
        getShare(fileName).edit().putString(key, value).apply();
    }

    /**
     * commit blocks the calling thread until the write finishes and returns false if the write
     * failed.
     */
    public static boolean commit(String key, int value) {
        return getShare().edit().putInt(key, value).commit();
    }

    public static boolean commit(String key, boolean value) {
        return getShare().edit().putBoolean(key, value).commit();
    }

    public static void remove(String key) {
        getShare().edit().remove(key).apply();
    }
}
