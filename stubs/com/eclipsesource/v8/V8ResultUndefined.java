/*
 * Stand-in for J2V8's V8ResultUndefined: thrown when a function called for a typed result returns another type.
 */
package com.eclipsesource.v8;

public class V8ResultUndefined extends RuntimeException {
    public V8ResultUndefined(String message) {
        super(message);
    }
}
