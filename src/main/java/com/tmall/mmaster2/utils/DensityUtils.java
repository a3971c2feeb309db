package com.tmall.mmaster2.utils;

import android.content.Context;

import com.tmall.mmaster2.mbase.app.AppInfo;

/**
 * dp to px with the display density of the given context (or of the application).
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = (context != null ? context : AppInfo.getApplication()).getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return dip2px(AppInfo.getApplication(), dpValue);
    }
}
