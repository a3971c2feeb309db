/*
 * Stand-in for the sign-in SDK's service registry. Its one service here is the navigator, whose login
 * page is the local sign-in (Login.signIn) of the local worker account.
 */
package com.ali.user.mobile.service;

import android.content.Context;
import android.os.Bundle;

import com.taobao.login4android.Login;

public class ServiceFactory {

    private static final NavigatorService NAVIGATOR = new NavigatorService() {
        @Override
        public void openLoginPage(Context context, String loginId, Bundle extras) {
            Login.signIn(context);
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return clazz == NavigatorService.class ? (T) NAVIGATOR : null;
    }
}
