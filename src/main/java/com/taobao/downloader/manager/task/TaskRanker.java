package com.taobao.downloader.manager.task;

import android.text.TextUtils;

import com.taobao.downloader.manager.NetworkManager;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.request.task.TaskParam;
import com.taobao.downloader.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskRanker {

    private TaskDataSource dataSource;

    private TaskSorter taskSorter;

    public List<SingleTask> todownList = new ArrayList<SingleTask>();

    public List<SingleTask> successList = new ArrayList<SingleTask>();

    public List<SingleTask> failList = new ArrayList<SingleTask>();
    /**
     * the items canceled by the user
     */
    public List<SingleTaskContext> canceledList = new ArrayList<SingleTaskContext>();

    public List<SingleTaskContext> networkLimitList = new ArrayList<SingleTaskContext>();

    /**
     * Tasks in this set are left out of every list by rank. reset does not clear it, so a hold
     * lasts across runs.
     */
    public Set<SingleTask> holdTasks = new HashSet<SingleTask>();

    public TaskRanker(TaskDataSource dataSource) {
        this.dataSource = dataSource;
        taskSorter = new TaskSorter();
    }

    public void reset() {
        successList.clear();
        failList.clear();
        todownList.clear();
        canceledList.clear();
        networkLimitList.clear();
    }
    /**
     * calc the tasks which will be downloaded, sorted by priority
     */
    public void rank(NetworkManager.NetworkStatus networkStatus) {
        reset();
        List<UnifiedTask> items = new ArrayList<UnifiedTask>();
        Set<SingleTask> set = dataSource.taskMap.keySet();
        List<SingleTask> list = new ArrayList<SingleTask>(set);
        for (SingleTask task : list) {
            if (holdTasks.contains(task)) {
                LogUtil.debug("taskRanker", "task is hold , not need to run ..." + task.item);
                continue;
            }
            // Success also needs a non-empty storeFilePath. A successful task without one falls
            // through and is ranked again.
            if (task.success && !TextUtils.isEmpty(task.storeFilePath)) {
                successList.add(task);
                continue;
            }
            // Failure means a negative errorCode. An unsuccessful task with errorCode 0 or above
            // is still ranked.
            if (!task.success && task.errorCode < 0) {
                failList.add(task);
                continue;
            }
            List<TaskParam> taskList = dataSource.taskMap.get(task);
            if (taskList == null) {
                LogUtil.warn("tm", "task map value is null");
                continue;
            }
            UnifiedTask item = null;
            for (TaskParam param : taskList) {
                if (isUserCancel(param)) {
                    LogUtil.debug("tm", "remove task {}", param);
                    canceledList.add(new SingleTaskContext(task, param));
                    continue;
                }
                // Requests with status 1 are neither canceled nor merged. If every request has
                // status 1 or 2, item stays null and the task reaches no ranking list.
                if (1 != param.status) {
                    if (item == null) {
                        item = new UnifiedTask();
                        item.item = task;
                    }
                    // The highest userParam.priority wins and supplies order, network and
                    // task.param. On a tie the earlier request keeps them, because the test is
                    // strict. Example: priorities 3 then 5 replace -99 with 3, then 3 with 5. A
                    // priority of -99 or lower never wins, and order is -1 when the winner's
                    // inputItems lacks task.item.
                    if (item.priority < param.userParam.priority) {
                        item.priority = param.userParam.priority;
                        item.order = param.inputItems.indexOf(task.item);
                        item.network = param.userParam.network;
                        task.param = param.userParam;
                    }
                    // One foreground request makes the task foreground; rank never clears the
                    // flag.
                    task.foreground |= param.userParam.foreground;
                }
            }
            if (item != null) {
                if (isNetworkAllow(item, networkStatus)) {
                    items.add(item);
                } else {
                    // Every request of the task is listed, including ones already put in
                    // canceledList.
                    for (TaskParam param : taskList) {
                        networkLimitList.add(new SingleTaskContext(task, param));
                    }
                }
            }
        }
        taskSorter.sort(items);
        for (UnifiedTask item : items) {
            todownList.add(item.item);
        }
    }

    /**
     * network is a bit mask that must contain every bit of netType. Example: network 6 with
     * netType 2 gives 6&2=2, so it is allowed; with netType 1 it gives 0, so it is not. netType 0
     * always refuses.
     */
    private boolean isNetworkAllow(UnifiedTask item, NetworkManager.NetworkStatus networkStatus) {
        if (networkStatus.netType == 0) {
            return false;
        } else {
            return (item.network & networkStatus.netType) == networkStatus.netType;
        }
    }

    private boolean isUserCancel(TaskParam param) {
        return 2 == param.status;
    }


    /**
     * Merged view of one task. Priority starts at the floor -99, which any higher request priority
     * replaces. order is the item's index in the winning request's inputItems.
     */
    public static class UnifiedTask {
        public SingleTask item;
        public int priority = -99;
        public int order;
        public int network;
    }

    public static class TaskSorter {

        private PriComparator priComparator = new PriComparator();

        public void sort(List<UnifiedTask> list) {
            Collections.sort(list, priComparator);
        }

        private static class PriComparator implements Comparator<UnifiedTask> {
            @Override
            public int compare(UnifiedTask lhs, UnifiedTask rhs) {
                // Higher priority sorts first. Example: lhs 5 and rhs 3 give 3-5=-2, so 5 comes
                // first. Equal priorities put the lower order first.
                int i = rhs.priority - lhs.priority;
                if (i == 0) {
                    i = lhs.order - rhs.order;
                }
                return i;
            }
        }
    }
}
