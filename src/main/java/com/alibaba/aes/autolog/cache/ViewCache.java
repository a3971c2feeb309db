/*
 * Remembers, for each view, whether View.getLocalVisibleRect found a visible part during the last
 * traversal. Views are keyed weakly, so the cache does not keep them alive. A view that was never
 * recorded counts as visible, and every access locks the singleton.
 */
package com.alibaba.aes.autolog.cache;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 遍历控件树时记录的控件可见状态
 */
public class ViewCache {
    private final Map<View, Boolean> localVisibleRects = new WeakHashMap<>();

    private static class SingletonHolder {
        private static final ViewCache INSTANCE = new ViewCache();
    }

    public static ViewCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @param isShown View.getLocalVisibleRect 的结果
     */
    public synchronized void setLocalVisibleRect(View view, boolean isShown) {
        localVisibleRects.put(view, isShown);
    }

    /**
     * @return 最近一次遍历时控件是否有可见区域, 未遍历过的控件为true
     */
    public synchronized boolean isLocalVisibleRect(View view) {
        Boolean isShown = localVisibleRects.get(view);
        return isShown == null || isShown;
    }
}
