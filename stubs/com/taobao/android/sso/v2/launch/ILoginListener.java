/*
 * Stand-in for the sign-in SDK's single sign-on result listener.
 */
package com.taobao.android.sso.v2.launch;

import android.content.Intent;

import com.taobao.android.sso.v2.launch.exception.SSOException;

public interface ILoginListener {

    void onSuccess(Intent intent);

    void onFail(SSOException e);
}
