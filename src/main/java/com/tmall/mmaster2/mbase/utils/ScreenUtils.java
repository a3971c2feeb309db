/*
 * Reports the display size in pixels from the application's DisplayMetrics. The metrics are read
 * again on each call rather than cached.
 */
package com.tmall.mmaster2.mbase.utils;

import android.util.DisplayMetrics;

import com.tmall.mmaster2.mbase.app.AppInfo;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {

    public static int getWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getHeight() {
        return getDisplayMetrics().heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics() {
        return AppInfo.getApplication().getResources().getDisplayMetrics();
    }
}
