/*
 * Stand-in for the host kit's URL helpers. The container's own pages (about, auth) have
 * "triver://" addresses and open as pushed pages of the app; a mini-program URL carries the
 * parameter "_ariver_appid".
 */
package com.alibaba.triver.kit.api.utils;

import android.net.Uri;
import android.text.TextUtils;

public final class TRiverUtils {
    private static final String ABOUT_URL = "triver://about";
    private static final String AUTH_URL = "triver://auth";

    private TRiverUtils() {
    }

    public static String getAboutUrl() {
        return ABOUT_URL;
    }

    public static boolean isAboutPage(String pagePath) {
        return pagePath != null && pagePath.startsWith(ABOUT_URL);
    }

    public static boolean isAuthPage(String pagePath) {
        return pagePath != null && pagePath.startsWith(AUTH_URL);
    }

    public static boolean isTriverUrl(Uri uri) {
        return uri != null && uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter("_ariver_appid"));
    }
}
