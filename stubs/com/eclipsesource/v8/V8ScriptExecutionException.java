/*
 * Stand-in for J2V8's V8ScriptExecutionException: thrown by the Rhino-backed V8 stand-in when a script fails.
 */
package com.eclipsesource.v8;

public class V8ScriptExecutionException extends RuntimeException {
    public V8ScriptExecutionException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
