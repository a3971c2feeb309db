/*
 * Visibility test for visual tracking: null-safe, and requires both isShown and the visible rect
 * recorded in ViewCache.
 */
package com.alibaba.aes.autolog.visual;

import android.view.View;

import com.alibaba.aes.autolog.cache.ViewCache;

/**
 * 可视化埋点的控件判断
 */
public class VisualUtil {

    /**
     * @return 控件及其父控件都可见, 且最近一次遍历时有可见区域
     */
    public static boolean isViewShown(View view) {
        return view != null && view.isShown() && ViewCache.getInstance().isLocalVisibleRect(view);
    }
}
