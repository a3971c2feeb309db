/*
 * Stand-in for the UT SDK's request signing through the security SDK; nothing is uploaded here, so it
 * only keeps the app key.
 */
package com.ut.mini.core.sign;

public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {
    private final String appkey;

    public UTSecuritySDKRequestAuthentication(String appkey) {
        this.appkey = appkey;
    }
}
