/*
 * Stand-in for the sign-in SDK's AliUserLogin: keeps the appearance options the app sets for the
 * service's login screens.
 */
package com.ali.user.mobile.common.api;

public class AliUserLogin {
    public static LoginApprearanceExtensions mAppreanceExtentions;

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        mAppreanceExtentions = extensions;
    }
}
