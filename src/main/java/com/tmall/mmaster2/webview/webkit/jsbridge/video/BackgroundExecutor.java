/*
 * Picks an executor for each task: the shared scheduled pool, or a single-thread executor kept per
 * serial name and created the first time that name is used. Pool tasks are scheduled with their
 * delay. Serial tasks are queued at once and sleep on their own thread until their deadline, so a
 * task in a serial also waits behind the delay of the task before it. Task.run hands any throwable
 * to the default uncaught handler, so the executor does not silently drop it.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.video;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the main thread after their delay. Tasks sharing a non-empty serial run one
 * after another, in the order given; the others run in parallel.
 */
public final class BackgroundExecutor {
    /**
     * Sized at twice the processor count, for example 16 threads on 8 cores.
     */
    private static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors());
    /**
     * Only read and written inside the synchronized execute.
     */
    private static final Map<String, ScheduledExecutorService> SERIALS = new HashMap<>();

    private BackgroundExecutor() {
    }

    public static synchronized void execute(final Task task) {
        ScheduledExecutorService executor = POOL;
        if (task.serial != null && !task.serial.isEmpty()) {
            executor = SERIALS.get(task.serial);
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor();
                SERIALS.put(task.serial, executor);
            }
        }
        if (executor == POOL) {
            executor.schedule(task::run, Math.max(0, task.delay), TimeUnit.MILLISECONDS);
        } else {
            // A negative delay counts as zero. The deadline is taken now, so time spent queued
            // behind earlier tasks counts toward the delay. For example, a 500 ms task queued
            // behind a 700 ms task in the same serial runs right after that task.
            final long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(Math.max(0, task.delay));
            executor.execute(() -> runAt(task, deadline));
        }
    }

    private static void runAt(Task task, long deadline) {
        long wait = deadline - System.nanoTime();
        if (wait > 0) {
            try {
                TimeUnit.NANOSECONDS.sleep(wait);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and drops the task without running it.
                Thread.currentThread().interrupt();
                return;
            }
        }
        task.run();
    }

    public abstract static class Task {
        private final String id;
        private final long delay;
        private final String serial;

        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
            this.serial = serial;
        }

        public String getId() {
            return id;
        }

        private void run() {
            try {
                execute();
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }

        public abstract void execute();
    }
}
