/*
 * Tracks which Activity is in front, once registered as an Application's lifecycle callbacks. Each
 * resume records the Activity, and a stop clears the record only if it still names the stopping
 * Activity. The Activity is held weakly, so the record never keeps it alive and reads as null once
 * it is collected.
 */
package com.alibaba.aes.autolog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 记录当前处于前台的Activity
 */
public class AppStateManager implements Application.ActivityLifecycleCallbacks {
    private WeakReference<Activity> foregroundActivity;

    private static class SingletonHolder {
        private static final AppStateManager INSTANCE = new AppStateManager();
    }

    public static AppStateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AppStateManager() {
    }

    /**
     * @return 当前前台的Activity, 没有时为null
     */
    public Activity getForegroundActivity() {
        return foregroundActivity != null ? foregroundActivity.get() : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        foregroundActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The check is needed because when A opens B, B resumes before A stops, and A's stop must
        // not erase B.
        if (getForegroundActivity() == activity) {
            foregroundActivity = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
