/*
 * Stand-in for the mPaaS scan SDK's BQCScanError: a camera or engine failure with its message.
 */
package com.alipay.mobile.bqcscanservice;

public class BQCScanError {
    public final String msg;

    public BQCScanError(String msg) {
        this.msg = msg;
    }
}
