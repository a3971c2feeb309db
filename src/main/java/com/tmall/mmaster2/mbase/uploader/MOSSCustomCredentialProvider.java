package com.tmall.mmaster2.mbase.uploader;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopResultPojo;

public class MOSSCustomCredentialProvider extends OSSFederationCredentialProvider {

    private static final String MTOP_API_OSS_STS = "mtop.supplychain.msf.oss.sts.token.get";
    private static final String MMASTER_SCENECODE = "msfAppUploadFile";

    public MOSSCustomCredentialProvider() {
        super();

    }

    /**
     * Called by the OSS SDK when it needs credentials. It requests a temporary STS token over MTOP
     * with session and ecode. A null response yields null; any exception while requesting or
     * parsing is printed and rethrown as a ClientException.
     */
    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        OSSFederationToken ossToken = null;

        try {

            MMtop<MtopResultPojo<JSONObject>> mtop = new MMtop<>();
            mtop.api(MTOP_API_OSS_STS)
                .data("sceneCode", MMASTER_SCENECODE)
                .needEcode(true)
                .needSession(true)
                .setResultType(new TypeReference<MtopResultPojo<JSONObject>>() {}.getType());

            MtopResultPojo<JSONObject> result = mtop.syncRequest();

            // A null response leaves the token null. A null result payload makes getString throw,
            // which the catch below turns into a ClientException.
            if (result != null) {

                JSONObject json = result.getResult();

                // These keys must match the server's response fields. The server's "stsToken"
                // becomes the SDK's security token.
                String accessKeyId = json.getString("accessKeyId");
                String accessKeySecret = json.getString("accessKeySecret");
                String securityToken = json.getString("stsToken");
                String expiration = json.getString("expiration");
                String fileName = json.getString("fileName");

                ossToken = new OSSFederationToken(
                    accessKeyId, accessKeySecret,
                    securityToken, expiration);

            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ClientException(e);
        }

        return ossToken;
    }
}
