/* Stand-in for one Phenix request: it can be cancelled, and tells when it is done. */
package com.taobao.phenix.intf;

public class PhenixTicket {
    private volatile boolean mCancelled;
    private volatile boolean mDone;

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public boolean isDone() {
        return mDone;
    }

    void done() {
        mDone = true;
    }
}
