/*
 * Stand-in for the sign-in SDK's single sign-on launcher. The other app that would authorise the login
 * is not to be had: when it is installed, its authorisation stands for the local worker account and the
 * local sign-in (Login.signIn) runs; when it is not, the launch fails. Result intents are handed back
 * to the listener the way the SDK does; the account check happens at sign-in.
 */
package com.taobao.android.sso.v2.launch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.Login;

public class SsoLogin {
    private static final String SSO_PACKAGE = "com.taobao.taobao";
    private static final String AUTH_CODE = "auth_code";

    public static void launchTao(Activity activity, ISsoRemoteParam param) throws SSOException {
        try {
            activity.getPackageManager().getPackageInfo(SSO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new SSOException("sso app not installed");
        }
        Login.signIn(activity);
    }

    public static boolean isAlipayAuthCallBack(Intent intent) {
        return intent != null && intent.hasExtra(AUTH_CODE);
    }

    public static void handleAlipaySSOIntent(Intent intent, IAlipayAuthEventHandler handler) {
        String authCode = intent.getStringExtra(AUTH_CODE);
        if (TextUtils.isEmpty(authCode)) {
            handler.alipayAuthFailure();
        } else {
            handler.alipayAuthSuccess(authCode);
        }
    }

    public static void handleResultIntent(ILoginListener listener, Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            listener.onSuccess(intent);
        } else {
            listener.onFail(new SSOException("no sso result"));
        }
    }
}
