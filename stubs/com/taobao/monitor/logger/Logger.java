/*
 * Stand-in for the APM's logger switch.
 */
package com.taobao.monitor.logger;

public class Logger {
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
