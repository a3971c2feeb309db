/*
 * Stand-in for the object storage credential source with a fixed STS token.
 */
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider implements OSSCredentialProvider {

    private final OSSFederationToken token;

    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        token = new OSSFederationToken(accessKeyId, secretKeyId, securityToken, null);
    }

    @Override
    public OSSFederationToken getFederationToken() {
        return token;
    }
}
