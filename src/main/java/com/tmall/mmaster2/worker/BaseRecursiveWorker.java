/*
 * Base for tasks that repeat about once a minute by chaining one-off WorkManager requests. After
 * each successful run() of a subclass, the worker enqueues a new request for its own class with
 * the same TAG, delayed one minute. RecursiveWorkManager holds the per-tag cancel flag checked
 * before each run, so cancelling stops the chain at its next link.
 */
package com.tmall.mmaster2.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

/**
 * Worker 通过递归方式实现实时获取请求
 * 实现WorkManager周期请求二次封装 1min
 */
public abstract class BaseRecursiveWorker extends Worker {

    private static final String TAG = "BaseRecursiveWorker";
    /**
     * Read from the input data key "TAG"; it is null if the request was built without that key.
     */
    private final String mTag;

    public BaseRecursiveWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);

        Data data = params.getInputData();
        mTag = data.getString("TAG");
    }

    @Override
    public Result doWork() {
        // When the tag is marked cancelled, the worker neither runs nor reschedules but still
        // reports success. If run() throws, failure is returned and no next request is enqueued,
        // which ends the chain.
        boolean canceled = RecursiveWorkManager.getInstance().isCanceled(mTag);
        if (!canceled) {
            try {
                run();
                //1分钟后递归调用
                enqueueNewRequest();
            } catch (Exception e) {
                return Result.failure();
            }
        }
        return Result.success();
    }


    /**
     * 递归实现1分钟轮询
     */
    private void enqueueNewRequest() {

        Data data = new Data.Builder()
                .putString("TAG", mTag)
                .build();

        // getClass() enqueues the concrete subclass. The tag is passed again as input data and as
        // a WorkManager tag, so cancelAllWorkByTag can find the next link.
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(getClass());
        builder.setInputData(data);

        OneTimeWorkRequest request = builder.setInitialDelay(1, TimeUnit.MINUTES).addTag(mTag).build();
        WorkManager.getInstance(getApplicationContext()).enqueue(request);

    }


    protected abstract void run();

}
