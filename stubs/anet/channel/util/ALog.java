/*
 * Stand-in for the network channel's log switch: it keeps whether the channel prints its log.
 */
package anet.channel.util;

public final class ALog {

    private static volatile boolean printLog = true;

    private ALog() {
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static boolean isPrintLog() {
        return printLog;
    }
}
