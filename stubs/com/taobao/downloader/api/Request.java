/*
 * Stand-in for one download request: URL, file name, expected MD5 and size, cache folder, whether a file
 * already there may be used, and the listener. stop() ends it; no callback follows a stop.
 */
package com.taobao.downloader.api;

import com.taobao.downloader.impl.DefaultEnLoaderListener;

public class Request {

    public final String url;
    public final String name;
    public final String md5;
    public final long size;
    public final boolean useCache;
    public final String cachePath;
    public final DefaultEnLoaderListener listener;
    volatile boolean stopped;

    private Request(Build b) {
        url = b.url;
        name = b.name;
        md5 = b.md5;
        size = b.size;
        useCache = b.useCache;
        cachePath = b.cachePath;
        listener = b.listener != null ? b.listener : new DefaultEnLoaderListener();
    }

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public static class Build {
        private String url;
        private String name;
        private String md5;
        private long size;
        private boolean useCache;
        private String cachePath;
        private DefaultEnLoaderListener listener;

        public Build setUrl(String url) {
            this.url = url;
            return this;
        }

        public Build setName(String name) {
            this.name = name;
            return this;
        }

        public Build setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Build setSize(long size) {
            this.size = size;
            return this;
        }

        public Build setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public Build setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Build setListener(DefaultEnLoaderListener listener) {
            this.listener = listener;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
