/*
 * Stand-in for the Alipay authorisation result handler that the sign-in SDK calls.
 */
package com.alipay.auth.mobile.api;

public interface IAlipayAuthEventHandler {

    void alipayAuthSuccess(String authCode);

    void alipayAuthDidCancel();

    void alipayAuthFailure();
}
