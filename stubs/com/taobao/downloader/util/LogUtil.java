/*
 * Stand-in for the downloader's log helper used by the downloader's task manager
 * (com.taobao.downloader.manager.task): android.util.Log, with "{}" in a debug message replaced by the
 * arguments in turn.
 */
package com.taobao.downloader.util;

public final class LogUtil {

    private LogUtil() {
    }

    public static void debug(String tag, String msg, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = msg.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(msg, from, at).append(arg);
            from = at + 2;
        }
        android.util.Log.d(tag, sb.append(msg.substring(from)).toString());
    }

    public static void warn(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }
}
