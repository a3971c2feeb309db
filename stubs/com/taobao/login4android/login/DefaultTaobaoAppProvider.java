/*
 * Stand-in for the sign-in SDK's app provider: the app's settings for the sign-in service, which the
 * data provider hands back to the login screens. Login.init fills ttid, version and environment.
 */
package com.taobao.login4android.login;

public class DefaultTaobaoAppProvider {
    public boolean isTaobaoApp = true;
    public boolean needWindVaneInit;
    public boolean needTaobaoSsoGuide;
    public boolean needPwdGuide;
    public boolean needAlipaySsoGuide;
    public String alipaySsoDesKey;
    public String deviceId;
    public String appKey;
    public String ttid;
    public String appVersion;
    public int envType;
    public int site;

    public String getTTID() {
        return ttid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppkey() {
        return appKey;
    }

    public int getEnvType() {
        return envType;
    }

    public int getSite() {
        return site;
    }

    public String getAlipaySsoDesKey() {
        return alipaySsoDesKey;
    }
}
