/*
 * The video SDK's log front: hands each line on to Android's log, fe formatting its message first.
 */
package com.taobao.taopai.logging;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }

    public static void fe(String tag, String format, Object... args) {
        android.util.Log.e(tag, String.format(format, args));
    }
}
