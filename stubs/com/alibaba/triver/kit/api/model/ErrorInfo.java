/* Stand-in for a load error the host reports to the app's error views. */
package com.alibaba.triver.kit.api.model;

public class ErrorInfo {
    public String errorCode;
    public String errorMsg;

    public ErrorInfo(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
