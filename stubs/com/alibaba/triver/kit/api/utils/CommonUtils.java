/* Stand-in for the host kit's helpers: dp conversion, status bar height, system properties, colours, view-hit logging. */
package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.triver.kit.api.Page;

public final class CommonUtils {
    private static final String TAG = "TRiverCommonUtils";

    private CommonUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A system property, "" when unset. */
    public static String get(String key) {
        return SystemProperties.get(key, "");
    }

    /** A CSS-like colour (#RGB, #RRGGBB, #AARRGGBB); 0 when empty or unreadable. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        try {
            if (color.length() == 4 && color.charAt(0) == '#') {
                color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3) + color.charAt(3);
            }
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** Whether the app was started in debug mode (start parameter "isMiniAppDebug" true). */
    public static boolean isMiniAppDebug(Bundle startParams) {
        return startParams != null && "true".equals(String.valueOf(startParams.get("isMiniAppDebug")));
    }

    /** The page a feedback is about: app id and page path. */
    public static String buildFeedBackFromPage(Page page) {
        String appId = page.getApp() != null ? page.getApp().getAppId() : "";
        return appId + (page.getPagePath() != null ? "/" + page.getPagePath() : "");
    }

    /** Logs a click on a title bar control (there is no analytics service here). */
    @SafeVarargs
    public static void commitViewHit(Page page, String control, Pair<String, String>... args) {
        StringBuilder sb = new StringBuilder(control);
        for (Pair<String, String> arg : args) {
            sb.append(' ').append(arg.first).append('=').append(arg.second);
        }
        Log.d(TAG, "viewHit " + (page != null ? buildFeedBackFromPage(page) : "") + " " + sb);
    }
}
