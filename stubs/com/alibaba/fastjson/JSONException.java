/*
 * Stand-in for fastjson's JSONException: the unchecked error the JSON stand-in throws on bad text or a
 * value that can't be turned into the asked type.
 */
package com.alibaba.fastjson;

public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
