/*
 * Stand-in for the sign-in SDK's login-screen appearance options; the app overrides them.
 */
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {

    public boolean needCountryModule() {
        return false;
    }

    public boolean isNeedToolbar() {
        return false;
    }

    public boolean needHelp() {
        return false;
    }

    public boolean needLoginBackButton() {
        return false;
    }
}
