/*
 * Logs that a whitelisted page became idle, with the current time, using the label that follows
 * the bar in the page's "id|label" entry.
 */
package com.taobao.android.hresource;

import android.util.Log;

class IdlePageRunnable implements PageRunnable {

    final HResourceManager manager;

    IdlePageRunnable(HResourceManager manager) {
        this.manager = manager;
    }

    @Override
    public void run(String page) {
        String[] splits = page.split(HResourceEnv.SPLIT_PATTERN);
        String name = splits[1];
        Log.e(HResourceManager.TAG, "activity '" + name + "' idle at: " + System.currentTimeMillis());
    }
}
