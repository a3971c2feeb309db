/*
 * Stand-in for the sign-in SDK's single sign-on parameters, which the app supplies.
 */
package com.taobao.android.sso.v2.launch.model;

public interface ISsoRemoteParam {

    String getTtid();

    String getDeviceId();

    String getApdid();

    String getAppKey();

    String getUmidToken();

    String getAtlas();
}
