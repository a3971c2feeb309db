/*
 * Stand-in for the object storage progress callback: bytes written so far and in all.
 */
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {

    void onProgress(T request, long currentSize, long totalSize);
}
