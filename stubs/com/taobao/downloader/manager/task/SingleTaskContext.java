/*
 * Stand-in for the downloader's pairing of a task with one request's parameters, as its task manager's
 * ranker (TaskRanker, in com.taobao.downloader.manager.task) builds it.
 */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.request.task.TaskParam;

public class SingleTaskContext {

    public final SingleTask task;
    public final TaskParam param;

    public SingleTaskContext(SingleTask task, TaskParam param) {
        this.task = task;
        this.param = param;
    }
}
