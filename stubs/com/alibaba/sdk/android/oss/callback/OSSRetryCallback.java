/*
 * Stand-in for the object storage retry callback: called before a failed write is tried again.
 */
package com.alibaba.sdk.android.oss.callback;

public interface OSSRetryCallback {

    void onRetryCallback();
}
