/*
 * Stand-in for the downloader's network state holder; only the state the downloader's task ranker reads
 * (com.taobao.downloader.manager.task.TaskRanker): the current network type as a bit (0: none).
 */
package com.taobao.downloader.manager;

public class NetworkManager {

    public static class NetworkStatus {
        public int netType;
    }
}
