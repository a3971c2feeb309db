/*
 * One shared single-thread scheduled pool for AES background work, so one-off and periodic tasks
 * never run at the same time.
 */
package com.alibaba.aes.utils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * AES后台定时任务
 */
public class TaskExecutor {
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    private static class SingletonHolder {
        private static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 取消上一次的任务后按固定频率执行, 单位毫秒
     */
    public ScheduledFuture scheduleAtFixedRate(ScheduledFuture last, Runnable task, long initialDelay, long period) {
        if (last != null && !last.isDone()) {
            // Interrupts the previous periodic task if it is still running, so scheduling again
            // replaces it instead of adding a second timer.
            last.cancel(true);
        }
        // The returned future has to be kept and passed back as last on the next call for the
        // replacement to work.
        return executor.scheduleAtFixedRate(task, initialDelay, period, TimeUnit.MILLISECONDS);
    }

    /**
     * 在后台线程执行一次
     */
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
