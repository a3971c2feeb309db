/*
 * Stand-in for the sign-in SDK's environment type; getSdkEnvType is the number the data provider keeps.
 */
package com.taobao.login4android.constants;

public enum LoginEnvType {
    DEV(1), PRE(2), ONLINE(3);

    private final int sdkEnvType;

    LoginEnvType(int sdkEnvType) {
        this.sdkEnvType = sdkEnvType;
    }

    public int getSdkEnvType() {
        return sdkEnvType;
    }
}
