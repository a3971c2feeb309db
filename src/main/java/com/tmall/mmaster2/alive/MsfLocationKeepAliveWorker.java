package com.tmall.mmaster2.alive;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tmall.mmaster2.mbase.log.Log;

/**
 * Periodic job (every 15 minutes, scheduled by MsfKeepAliveService) that starts the location
 * service again if the system has stopped it; a running service ignores the extra start.
 */
public class MsfLocationKeepAliveWorker extends Worker {
    private static final String TAG = "MsfLocationKeepAliveWorker";

    public MsfLocationKeepAliveWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d(TAG, "doWork");
        MsfRestartLocationReceiver.startKeepAliveService(getApplicationContext());
        return Result.success();
    }
}
