/*
 * Stand-in for the sign-in SDK's LoginStatus. The SDK tracks a login in progress here; the local
 * sign-in stand-in (Login) signs in at once, so there is no state beyond the application it is given.
 */
package com.taobao.login4android.constants;

import android.app.Application;

public class LoginStatus {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }
}
