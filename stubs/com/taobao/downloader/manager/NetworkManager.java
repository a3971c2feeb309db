/*
 * Stand-in for the downloader's network state holder; only the state the first-commit task ranker reads
 * (manager/task/TaskRanker): the current network type as a bit (0: none).
 */
package com.taobao.downloader.manager;

public class NetworkManager {

    public static class NetworkStatus {
        public int netType;
    }
}
