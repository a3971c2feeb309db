/*
 * Stand-in for the Huawei SDK's checked API failure.
 */
package com.huawei.hms.common;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
