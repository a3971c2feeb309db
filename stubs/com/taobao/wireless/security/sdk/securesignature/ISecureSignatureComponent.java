/*
 * Stand-in for the security SDK's signing component: signs the request's "INPUT" text with the secret
 * stored for its key alias; no secret, no signature (null).
 */
package com.taobao.wireless.security.sdk.securesignature;

import com.taobao.wireless.security.sdk.SecurityGuardParamContext;

public interface ISecureSignatureComponent {

    String signRequest(SecurityGuardParamContext context);
}
