/*
 * Stand-in for the object storage credential source: the federation (STS) token uploads are made with.
 */
package com.alibaba.sdk.android.oss.common.auth;

import com.alibaba.sdk.android.oss.ClientException;

public interface OSSCredentialProvider {

    OSSFederationToken getFederationToken() throws ClientException;
}
