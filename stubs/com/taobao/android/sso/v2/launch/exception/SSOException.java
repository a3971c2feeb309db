/*
 * Stand-in for the sign-in SDK's single sign-on failure.
 */
package com.taobao.android.sso.v2.launch.exception;

public class SSOException extends Exception {

    public SSOException(String message) {
        super(message);
    }
}
