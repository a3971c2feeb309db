/*
 * Receives trim progress, a two-string failure report, or success.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.video;

public interface VideoTrimListener {
    void onFail(String s, String s1);

    void onProgress(int progress);

    void onSuccess();
}
