/*
 * Pairs a view with its path string. The view is held weakly, so getView().get() returns null once
 * the view has been collected.
 */
package com.alibaba.aes.autolog;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 控件及其在窗口中的路径
 */
public class ViewNode {
    private final WeakReference<View> view;
    private final String viewOriginalPath;

    public ViewNode(View view, String viewOriginalPath) {
        this.view = new WeakReference<>(view);
        this.viewOriginalPath = viewOriginalPath;
    }

    public WeakReference<View> getView() {
        return view;
    }

    public String getViewOriginalPath() {
        return viewOriginalPath;
    }
}
