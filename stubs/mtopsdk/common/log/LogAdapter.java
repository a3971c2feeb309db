/*
 * Stand-in for the mtop SDK's log adapter interface, which the app implements (TBSDkLogAdapter); the
 * request stand-in writes its log lines through it (see TBSdkLog).
 */
package mtopsdk.common.log;

public interface LogAdapter {

    void printLog(int logLevel, String tag, String message, Throwable throwable);

    void traceLog(String tag, String message);

    String getLogLevel();
}
