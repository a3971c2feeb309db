package com.taobao.android.hresource;

/**
 * A task run for a page name (the page that came to the front or went idle).
 */
interface PageRunnable {
    void run(String page);
}
