/*
 * Enumerates internal error kinds, each carrying a fixed numeric code held in errorCode.
 */
package com.taobao.android.remoteso;

public enum InnerErrors {
    CONFIG_APP_VERSION_ILLEGAL(20001),//appVersion不合法
    FETCH_STATUS_ILLEGAL(21001),//fetch状态不合法
    ;

    public final int errorCode;


    InnerErrors(int errorCode) {
        this.errorCode = errorCode;
    }
}
