/*
 * Level-filtered wrapper over android.util.Log; the default INFO drops debug output, and
 * setLogLevel changes the threshold for later calls. Example: level WARN lets only w and e
 * through.
 */
package com.alibaba.aes.log;

import android.util.Log;

/**
 * AES日志, 只输出不低于 logLevel 的日志 (级别同 android.util.Log)
 */
public class AESLog {
    private static int logLevel = Log.INFO;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void d(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (logLevel <= Log.WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, msg);
        }
    }
}
