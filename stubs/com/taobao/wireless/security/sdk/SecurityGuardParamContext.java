/*
 * Stand-in for the security SDK's signing request: the key alias, the parameters (the text to sign under
 * "INPUT") and the request type (1: SHA1 signature).
 */
package com.taobao.wireless.security.sdk;

import java.util.Map;

public class SecurityGuardParamContext {

    public String appKey;
    public Map<String, String> paramMap;
    public int requestType;
}
