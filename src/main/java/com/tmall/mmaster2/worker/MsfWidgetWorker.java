/*
 * WorkManager job that asks MsfWidgetService for a full widget count update, throttled by a
 * timestamp kept in MWidgetCache. The stored time is written before the request is enqueued, so
 * any run within ten minutes of the last request returns early.
 */
package com.tmall.mmaster2.worker;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tmall.mmaster2.mbase.cache.MWidgetCache;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.service.MsfWidgetService;

public class MsfWidgetWorker extends Worker {
    private static final String TAG = "MsfWidgetWorker";
    private Context context;

    public MsfWidgetWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.e(TAG, "doWork: ");
        Log.d(TAG, "worker updateWidget");
        // The cache holds the last request time as a decimal millisecond string. An empty or
        // unparsable value skips the throttle, because the parse exception is swallowed. Example:
        // stored 1,000,000 and now 1,500,000 gives 500,000 ms, which is under the 600,000 ms
        // limit, so the run returns.
        String queryCountTime = MWidgetCache.instance().getQueryCountTime();
        if (!TextUtils.isEmpty(queryCountTime)) {
            try {
                Long l = Long.valueOf(queryCountTime);
                // 10分钟内已查询过则不再更新
                if (l != null && System.currentTimeMillis() - l < 10 * 60 * 1000) {
                    Log.d(TAG, "worker return");
                    return Result.success();
                }
            } catch (Exception e) {

            }
        }
        if (null != context) {
            // The stamp is written before enqueueing, so even if enqueueWork throws, the next ten
            // minutes are still throttled.
            MWidgetCache.instance().setQueryCountTime("" + System.currentTimeMillis());
            //更新计数
            try {
                Intent intent = new Intent(context, MsfWidgetService.class);
                intent.setAction("com.tmall.mmaster2.UPDATE_ALL");
                MsfWidgetService.enqueueWork(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every path reports success, so WorkManager never retries this job.
        return Result.success();
    }

}
