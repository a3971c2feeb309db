package com.tmall.mmaster2.scan;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background thread of the scan screen (album pictures are decoded on it). ScanActivity opens it in
 * onCreate and closes it in onDestroy; opens are counted, so a second screen keeps it alive.
 */
public final class ScanExecutor {
    private static ExecutorService sExecutor;
    private static int sOpenCount;

    private ScanExecutor() {
    }

    public static synchronized void open() {
        if (sOpenCount++ == 0) {
            sExecutor = Executors.newSingleThreadExecutor();
        }
    }

    public static synchronized void close() {
        if (sOpenCount > 0 && --sOpenCount == 0) {
            sExecutor.shutdown();
            sExecutor = null;
        }
    }

    public static synchronized void execute(Runnable task) {
        if (sExecutor != null) {
            sExecutor.execute(task);
        } else {
            new Thread(task, "ScanExecutor").start();
        }
    }
}
