/*
 * Stand-in for the sign-in SDK's AppInfo. The umid token comes from a device-security SDK that is not
 * here, so there is none (null).
 */
package com.ali.user.mobile.info;

public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getUmidToken() {
        return null;
    }
}
