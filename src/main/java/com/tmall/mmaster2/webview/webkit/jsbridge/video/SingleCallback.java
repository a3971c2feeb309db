package com.tmall.mmaster2.webview.webkit.jsbridge.video;

/**
 * Result of a background job that reports a value and its companion, e.g. one thumbnail and the
 * time interval it stands for.
 */
public interface SingleCallback<T, V> {
    void onSingleCallback(T t, V v);
}
