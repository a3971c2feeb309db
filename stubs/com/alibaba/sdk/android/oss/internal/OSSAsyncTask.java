/*
 * Stand-in for a running object storage task: it can be cancelled and tells whether it is done.
 */
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.Future;

public class OSSAsyncTask<T> {

    private volatile Future<?> future;
    private volatile boolean canceled;
    private volatile boolean completed;

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public void setCompleted() {
        completed = true;
    }

    public void cancel() {
        canceled = true;
        Future<?> f = future;
        if (f != null) {
            f.cancel(false);
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isCompleted() {
        return completed;
    }
}
