/*
 * Stand-in for the downloader's entry point: holds the app context and the queue settings and gives the
 * request queue that really downloads.
 */
package com.taobao.downloader.api;

import android.content.Context;

public class DLFactory {

    private static final DLFactory INSTANCE = new DLFactory();

    private volatile Context context;
    private volatile RequestQueue queue;

    public static DLFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, QueueConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (queue == null) {
            queue = new RequestQueue(this.context, config != null ? config : new QueueConfig.Build().build());
        }
    }

    public synchronized RequestQueue getRequestQueue() {
        if (queue == null) {
            throw new IllegalStateException("DLFactory.init must be called first");
        }
        return queue;
    }
}
