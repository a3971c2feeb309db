/*
 * Forwards mtopsdk log output to android.util.Log: traces go out at info under the trace tag as
 * tag|msg, printLog uses the class name as tag and maps the SDK level, and getLogLevel reports a
 * fixed INFO.
 */
package com.tmall.mmaster2.mbase.log;

import mtopsdk.common.log.LogAdapter;

public class TBSDkLogAdapter implements LogAdapter {
  @Override public void traceLog(String tag, String msg) {
    android.util.Log.i("trace", tag + "|" + msg);
  }

  @Override public void printLog(int logLevel, String fqcn, String message, Throwable throwable) {
    // SDK levels: 1 verbose, 2 debug, 8 warn, 16/32 error and fatal, anything else info
    switch (logLevel) {
      case 1:
        android.util.Log.v(fqcn, message);
        break;
      case 2:
        android.util.Log.d(fqcn, message);
        break;
      case 8:
        android.util.Log.w(fqcn, message);
        break;
      case 16:
      case 32:
        // Only the error levels pass the throwable on; every other level drops it.
        android.util.Log.e(fqcn, message, throwable);
        break;
      default:
        android.util.Log.i(fqcn, message);
        break;

    }

  }

  @Override public String getLogLevel() {
    return "INFO";
  }
}
