/*
 * Stand-in for the downloader's default listener: callbacks of one download, called on the download
 * thread (progress in bytes, completion with whether the file came from the cache, its length and path,
 * or an error). The defaults do nothing; the app overrides what it needs.
 */
package com.taobao.downloader.impl;

public class DefaultEnLoaderListener {

    public void onProgress(long finished, long total) {
    }

    public void onCompleted(boolean fromCache, long length, String path) {
    }

    public void onError(int code, String message) {
    }
}
