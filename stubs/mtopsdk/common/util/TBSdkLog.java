/*
 * Stand-in for the mtop SDK's log switchboard. It keeps the switches the app sets and writes the request
 * stand-in's log lines through the app's LogAdapter (levels 1 verbose, 2 debug, 4 info, 8 warn, 16 error),
 * or to android.util.Log when printing is on and no adapter is set.
 */
package mtopsdk.common.util;

import mtopsdk.common.log.LogAdapter;

public final class TBSdkLog {

    public enum LogEnable {
        VerboseEnable(1), DebugEnable(2), InfoEnable(4), WarnEnable(8), ErrorEnable(16), NoneEnable(64);

        final int level;

        LogEnable(int level) {
            this.level = level;
        }
    }

    private static volatile LogEnable logEnable = LogEnable.DebugEnable;
    private static volatile boolean printLog = true;
    private static volatile boolean tLogEnabled = true;
    private static volatile LogAdapter logAdapter;

    private TBSdkLog() {
    }

    public static void setLogEnable(LogEnable enable) {
        if (enable != null) {
            logEnable = enable;
        }
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void setTLogEnabled(boolean enabled) {
        tLogEnabled = enabled;
    }

    public static void setLogAdapter(LogAdapter adapter) {
        logAdapter = adapter;
    }

    public static boolean isLogEnable(LogEnable level) {
        return level.level >= logEnable.level && logEnable != LogEnable.NoneEnable;
    }

    public static void d(String tag, String msg) {
        log(LogEnable.DebugEnable, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(LogEnable.ErrorEnable, tag, msg, t);
    }

    private static void log(LogEnable level, String tag, String msg, Throwable t) {
        if (!isLogEnable(level)) {
            return;
        }
        LogAdapter adapter = logAdapter;
        if (adapter != null) {
            adapter.printLog(level.level, tag, msg, t);
        } else if (printLog) {
            android.util.Log.println(level == LogEnable.ErrorEnable ? android.util.Log.ERROR : android.util.Log.DEBUG, tag,
                    t == null ? msg : msg + '\n' + android.util.Log.getStackTraceString(t));
        }
    }
}
