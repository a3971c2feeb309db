/*
 * Stand-in for the push channel's checked exception.
 */
package com.taobao.accs;

public class AccsException extends Exception {

    public AccsException(String message) {
        super(message);
    }
}
