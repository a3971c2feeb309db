/*
 * Process-wide registry that starts and stops tagged chains of one-minute WorkManager jobs, such
 * as those built on BaseRecursiveWorker. A HashMap keyed by tag records whether each chain has
 * been cancelled, and workers read it through isCanceled before each run. The map lives only in
 * memory, so after a process restart every tag reads as not cancelled.
 */
package com.tmall.mmaster2.worker;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;

import com.tmall.mmaster2.mbase.app.AppInfo;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class RecursiveWorkManager {

    /**
     * true means cancelled and false means running; a tag never started or cancelled is absent.
     */
    private HashMap<String, Boolean> mTaskCancelMap = new HashMap<>();

    public static RecursiveWorkManager getInstance() {
        return Holder.sInstance;
    }

    private RecursiveWorkManager() {
    }

    /**
     * 开启任务（只保留一个正在执行的任务）
     *
     * @param workClass worker 的class类型
     * @param tag       任务标识
     */
    public void start(@NonNull Class<? extends Worker> workClass, String tag) {
        //保证每个TAG 任务只有一个执行
        cancel(tag);
        // The preceding cancel drops any queued request for this tag, so only one chain per tag
        // exists; once start returns, the flag for the tag reads false.
        try {
            Data data = new Data.Builder()
                    .putString("TAG", tag).build();

            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                    .build();

            // The first run waits one minute and has no network requirement; later links are
            // enqueued by the worker itself.
            OneTimeWorkRequest build = new OneTimeWorkRequest.Builder(workClass)
                    .setInitialDelay(1, TimeUnit.MINUTES).addTag(tag)
                    .setInputData(data).setConstraints(constraints).build();

            WorkManager.getInstance(AppInfo.getApplication()).enqueue(build);
        } catch (Exception e) {
            mTaskCancelMap.put(tag, true);
        }
        mTaskCancelMap.put(tag, false);
    }

    /**
     * 取消任务
     *
     * @param tag 任务标识
     */
    public void cancel(String tag) {
        // Both steps are needed: cancelling by tag drops queued requests, and the true flag makes
        // any worker that still runs skip run() and not reschedule.
        WorkManager.getInstance(AppInfo.getApplication()).cancelAllWorkByTag(tag);
        mTaskCancelMap.put(tag, true);
    }


    /**
     * Package-private so workers in this package can check it; an unknown tag counts as not
     * cancelled.
     */
    boolean isCanceled(String tag) {
        if (mTaskCancelMap == null) {
            return false;
        }
        Boolean canceled = mTaskCancelMap.get(tag);
        return canceled == null ? false : canceled;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches Holder, and class
     * loading makes that creation happen once across threads.
     */
    private static final class Holder {
        private static RecursiveWorkManager sInstance = new RecursiveWorkManager();
    }
}
