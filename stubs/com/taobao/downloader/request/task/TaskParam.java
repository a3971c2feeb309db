/*
 * Stand-in for one request's share in the downloader's task manager (com.taobao.downloader.manager.task):
 * id, status (1 paused, 2 cancelled), settings, the URLs it asked for and the listener told each task's
 * result.
 */
package com.taobao.downloader.request.task;

import com.taobao.downloader.request.Param;

import java.util.List;

public class TaskParam {

    public interface Listener {
        void onResult(SingleTask task);
    }

    public int taskId;
    public int status;
    public Param userParam;
    public List<String> inputItems;
    public Listener listener;
}
