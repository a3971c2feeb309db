/*
 * Stand-in for the lightweight privacy SDK's entry point. Init keeps the application; permission state is
 * Android's own, and SettingPageEngine opens Android's settings for it.
 */
package com.alibaba.wireless.aliprivacyext;

import android.app.Application;

public final class AliPrivacy {

    private static volatile Application application;

    private AliPrivacy() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
