/*
 * Runs work on shared thread pools chosen by the kind of work (compute, io, db, amap) or on the
 * Android main thread. All pools and one main-Looper Handler are built once during static
 * initialization and live for the whole process. Each submit returns a Future holding the result
 * or the thrown exception, and all pool threads come from MThreadFactory.
 */
package com.tmall.mmaster2.mbase.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Async {
    private static final String TAG = "Async";
    /**
     * Assigned in the first static block; static initializers run in source order, so it is set
     * before the pools below are sized from it.
     */
    private static final int NUM_CPU_BOUND_THREADS;

    static {
        NUM_CPU_BOUND_THREADS = Runtime.getRuntime().availableProcessors();
    }

    private static final int KEEP_ALIVE_SECONDS = 60;
    private static final Handler MAIN_HANDLER;

    //计算线程
    private static final ExecutorService CPU_BOUND_EXECUTOR;

    static {
        // Compute pool: core and maximum both equal the core count plus one (4 cores gives 5
        // threads, and the io pool gets 8), and extra tasks wait in an unbounded queue.
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
        //计算线程
        CPU_BOUND_EXECUTOR = new ThreadPoolExecutor(NUM_CPU_BOUND_THREADS + 1,
                NUM_CPU_BOUND_THREADS + 1,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                new MThreadFactory("main"));
    }

    //io线程
    private static final ExecutorService IO_BOUND_EXECUTOR =
            Executors.newFixedThreadPool(NUM_CPU_BOUND_THREADS * 2, new MThreadFactory("io"));
    /**
     * One thread runs database tasks in submission order.
     */
    private static final ExecutorService DB_EXECUTOR =
            Executors.newFixedThreadPool(1, new MThreadFactory("db"));
    /**
     * Because the queue is unbounded, tasks past the three core threads wait in the queue rather
     * than start new threads.
     */
    private static final ExecutorService AMAP_EXECUTOR =
            new ThreadPoolExecutor(3, 6, 60, TimeUnit
                    .SECONDS, new LinkedBlockingQueue<>(), new MThreadFactory("amap"));


    private Async() {
    }

    public static <T> Future<T> runOnBgThread(final Callable<T> command) {
        return CPU_BOUND_EXECUTOR.submit(command);
    }

    public static Future<?> runOnBgThread(final Runnable command) {
        return CPU_BOUND_EXECUTOR.submit(command);
    }

    public static <T> Future<T> runOnAMapThread(final Callable<T> command) {
        return AMAP_EXECUTOR.submit(command);
    }

    public static Future<?> runOnAMapThread(final Runnable command) {
        return AMAP_EXECUTOR.submit(command);
    }

    public static <T> Future<T> runOnIoThread(final Callable<T> command) {
        return IO_BOUND_EXECUTOR.submit(command);
    }

    public static Future<?> runOnIoThread(final Runnable command) {
        return IO_BOUND_EXECUTOR.submit(command);
    }

    public static <T> Future<T> runOnDbThread(final Callable<T> command) {
        return DB_EXECUTOR.submit(command);
    }

    public static Future<?> runOnDbThread(final Runnable command) {
        return DB_EXECUTOR.submit(command);
    }

    public static void runOnUiThread(final Runnable command) {
        // Runs inline when already on the main thread, finishing before this returns; otherwise it
        // posts, so the command may run later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            command.run();
        } else {
            MAIN_HANDLER.post(command);
        }
    }


    /**
     * Always posts, even when called from the main thread.
     */
    public static boolean runDelayedOnUiThread(final Runnable command, long delayMills) {
        return MAIN_HANDLER.postDelayed(command, delayMills);
    }

    public static void removeUiRunnable(final Runnable command) {
        MAIN_HANDLER.removeCallbacks(command);
    }

    private static class MThreadFactory implements ThreadFactory {
        private final AtomicInteger mNumber = new AtomicInteger(1);
        private final ThreadGroup mGroup;
        private final String mPrefix;

        MThreadFactory(String aFactoryName) {
            SecurityManager s = System.getSecurityManager();
            // Evaluated during Async's static initialization, so without a security manager pool
            // threads join the group of the thread that first used Async.
            mGroup = (s != null) ? s.getThreadGroup() : Thread.currentThread
                    ().getThreadGroup();
            mPrefix = "pool-mmaster-" + aFactoryName + "-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Numbering runs separately per factory, e.g. pool-mmaster-io-1 then
            // pool-mmaster-io-2; a stack size of 0 means the platform default.
            Thread t = new Thread(mGroup, r, mPrefix + mNumber.getAndIncrement(), 0);
            // New threads inherit the daemon flag and priority of the creating thread, so both are
            // reset here.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

}
