/*
 * Stand-in for the download queue settings: whether running downloads may be stopped, whether stopped ones
 * resume, and how many run at once.
 */
package com.taobao.downloader.api;

public class QueueConfig {

    public final boolean allowStop;
    public final boolean autoResumeLimitReq;
    public final int threadPoolSize;

    private QueueConfig(Build b) {
        allowStop = b.allowStop;
        autoResumeLimitReq = b.autoResumeLimitReq;
        threadPoolSize = b.threadPoolSize;
    }

    public static class Build {
        private boolean allowStop = true;
        private boolean autoResumeLimitReq;
        private int threadPoolSize = 3;

        public Build setAllowStop(boolean allowStop) {
            this.allowStop = allowStop;
            return this;
        }

        public Build setAutoResumeLimitReq(boolean autoResumeLimitReq) {
            this.autoResumeLimitReq = autoResumeLimitReq;
            return this;
        }

        public Build setThreadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public QueueConfig build() {
            return new QueueConfig(this);
        }
    }
}
