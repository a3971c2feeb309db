/*
 * Routes exceptions to one replaceable static handler: handleException delegates to whatever
 * setHandleException last installed, the default prints the stack trace, and a null handler turns
 * calls into no-ops.
 */
package com.tmall.mmaster2.mbase.exception;

public final class HandleExceptionUtil {

  public interface HandleException {

    void handleException(Exception e);
  }

  private static HandleException handleException = new HandleException() {
    @Override public void handleException(Exception e) {
      if (e != null) {
        e.printStackTrace();
      }
    }
  };

  public static void setHandleException(HandleException handleException) {
    HandleExceptionUtil.handleException = handleException;
  }

  public static void handleException(Exception e) {
    // Copied to a local so the null check and the call use the same handler even if it is replaced
    // in between.
    HandleException handler = HandleExceptionUtil.handleException;
    if (handler != null) {
      handler.handleException(e);
    }
  }
}
