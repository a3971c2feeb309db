/*
 * Wraps android.util.Log behind one global threshold: each method forwards to the matching android
 * call, prefixing the tag with MMaster., only when its level passes checkLogLevel, and otherwise
 * returns 0 without logging. The threshold starts at WARN and setLogLevel changes it for every
 * caller.
 */
package com.tmall.mmaster2.mbase.log;

/**
 * Simple wrapper class for {@link android.util.Log}
 */
public class Log {

  private static final String TAG = "Log";
  /**
   * Holds android.util.Log priority values, where VERBOSE 2 < DEBUG 3 < INFO 4 < WARN 5 < ERROR 6.
   */
  private static int slogLevel = android.util.Log.WARN;

  public static void setLogLevel(int logLevel) {
    // Written straight to android.util.Log, so it appears regardless of the old threshold.
    android.util.Log.d(TAG, "log level:" + logLevel);
    slogLevel = logLevel;
  }

  /**
   * With the default WARN (5), d at DEBUG (3) fails 3 >= 5 and is dropped, while e at ERROR (6)
   * passes.
   */
  public static boolean checkLogLevel(int level) {
    return level >= slogLevel;
  }

  public static int v(String tag, String msg) {
    if (checkLogLevel(android.util.Log.VERBOSE)) {
      // Returns what android.util.Log returns; suppressed calls return 0 instead.
      return android.util.Log.v("MMaster." + tag, msg);
    }
    return 0;
  }

  public static int v(String tag, String msg, Throwable tr) {
    if (checkLogLevel(android.util.Log.VERBOSE)) {
      return android.util.Log.v("MMaster." + tag, msg, tr);
    }
    return 0;
  }

  public static int d(String tag, String msg) {
    if (checkLogLevel(android.util.Log.DEBUG)) {
      return android.util.Log.d("MMaster." + tag, msg);
    }
    return 0;
  }

  public static int d(String tag, String msg, Throwable tr) {
    if (checkLogLevel(android.util.Log.DEBUG)) {
      return android.util.Log.d("MMaster." + tag, msg, tr);
    }
    return 0;
  }

  public static int i(String tag, String msg) {
    if (checkLogLevel(android.util.Log.INFO)) {
      return android.util.Log.i("MMaster." + tag, msg);
    }
    return 0;
  }

  public static int i(String tag, String msg, Throwable tr) {
    if (checkLogLevel(android.util.Log.INFO)) {
      return android.util.Log.i("MMaster." + tag, msg, tr);
    }
    return 0;
  }

  public static int w(String tag, String msg) {
    if (checkLogLevel(android.util.Log.WARN)) {
      return android.util.Log.w("MMaster." + tag, msg);
    }
    return 0;
  }

  public static int w(String tag, String msg, Throwable tr) {
    if (checkLogLevel(android.util.Log.WARN)) {
      return android.util.Log.w("MMaster." + tag, msg, tr);
    }
    return 0;
  }

  public static int w(String tag, Throwable tr) {
    if (checkLogLevel(android.util.Log.WARN)) {
      return android.util.Log.w("MMaster." + tag, tr);
    }
    return 0;
  }

  public static int e(String tag, String msg) {
    if (checkLogLevel(android.util.Log.ERROR)) {
      return android.util.Log.e("MMaster." + tag, msg);
    }
    return 0;
  }

  public static int e(String tag, String msg, Throwable tr) {
    if (checkLogLevel(android.util.Log.ERROR)) {
      return android.util.Log.e("MMaster." + tag, msg, tr);
    }
    return 0;
  }
}
