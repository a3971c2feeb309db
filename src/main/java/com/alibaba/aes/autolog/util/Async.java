/*
 * Runs tasks on the main thread, inline when already on it, otherwise posted; delayed tasks are
 * always posted, so a zero delay still waits for the current message.
 */
package com.alibaba.aes.autolog.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行任务
 */
public class Async {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    public static void runDelayedOnUiThread(Runnable runnable, long delayMillis) {
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }
}
