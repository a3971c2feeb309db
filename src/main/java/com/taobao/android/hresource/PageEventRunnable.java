/*
 * Logs a subject=content event reported for a whitelisted page, with the current time. The page is
 * named by the label after the bar in its "id|label" entry, so the entry must contain a bar.
 */
package com.taobao.android.hresource;

import android.util.Log;

class PageEventRunnable implements PageRunnable {


    final HResourceManager manager;
    final String subject;
    final String content;

    PageEventRunnable(HResourceManager manager, String subject, String content) {
        this.manager = manager;
        this.subject = subject;
        this.content = content;
    }

    @Override
    public void run(String page) {
        String[] splits = page.split(HResourceEnv.SPLIT_PATTERN);
        String name = splits[1];
        Log.e(HResourceManager.TAG, "activity '" + name + "' " + subject + "=" + content + " at: " + System.currentTimeMillis());
    }
}
