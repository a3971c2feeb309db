/*
 * Stand-in for the sign-in SDK's single sign-on completion. Every path (SSO result, Alipay auth code,
 * continue after the service's H5 page) ends in the local sign-in of the local worker account, which
 * broadcasts success or failure.
 */
package com.taobao.android;

import android.content.Context;
import android.os.Bundle;

import com.ali.user.mobile.model.LoginParam;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.Login;

public class TBSsoLogin {

    public static void login(Context context, Bundle ssoResult, ISsoRemoteParam param) {
        Login.signIn(context);
    }

    public static void loginWithAuthCode(Context context, String authCode, String desKey) {
        Login.signIn(context);
    }

    public static void loginAfterH5(Context context, LoginParam loginParam) {
        Login.signIn(context);
    }
}
