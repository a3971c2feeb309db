/*
 * Stand-in for the sign-in SDK's LoginAction: the actions of its login broadcasts (the action string is
 * the constant's name). Here they are sent by the local sign-in stand-in, Login.
 */
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGOUT,
    NOTIFY_REGISTER_CANCEL
}
