/*
 * Callback for scroll offset changes, giving the new and previous positions.
 */
package com.tmall.mmaster2.widget;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
