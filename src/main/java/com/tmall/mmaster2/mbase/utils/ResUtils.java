/*
 * Reads colors, strings, drawables and dimensions through the application context from AppInfo, so
 * any thread can call it without holding an Activity. ContextCompat keeps the color and drawable
 * lookups working across API levels.
 */
package com.tmall.mmaster2.mbase.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.tmall.mmaster2.mbase.app.AppInfo;

/**
 * Resources read through the application context.
 */
public class ResUtils {

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppInfo.getApplication(), resId);
    }

    public static String getString(int resId) {
        return AppInfo.getApplication().getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AppInfo.getApplication(), resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return AppInfo.getApplication().getResources().getDimensionPixelSize(resId);
    }
}
