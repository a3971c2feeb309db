/*
 * Stand-in for the sign-in SDK's LoginParam, passed back in result intents; externParams carries the
 * service's extra parameters.
 */
package com.ali.user.mobile.model;

import java.io.Serializable;
import java.util.Map;

public class LoginParam implements Serializable {
    public Map<String, String> externParams;
}
