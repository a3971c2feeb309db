/*
 * Process-wide singleton, registered with the Application, that tracks activities in two lists.
 * totalActivityList holds every activity created and not yet destroyed. stubActivityList holds
 * those between resume and pause, in resume order. On the first activity creation, if privacy has
 * been agreed, it runs FirstActivityInitializer with execute then await, and schedules
 * IdleInitializer 3000 ms later on the UI thread. Every resume also asks AppUpgradeManager to
 * check for an update. The query and finish helpers match activities by simple class name.
 */
package com.tmall.mmaster2.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.mbase.init.BaseInitializer;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mbase.utils.MTimer;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifeCycle implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifeCycle";

    /**
     * Cleared after the first onActivityCreated whatever happened. So the initializers below run
     * at most once per process, and never from here if privacy was not agreed at that first
     * creation.
     */
    private boolean isFirst = true;    //区别冷热启动，冷启动时初始化各模块。

    /**
     * An activity is appended on resume and removed on pause, so the last element is the most
     * recently resumed one that is still resumed.
     */
    protected List<Activity> stubActivityList = new ArrayList<>();
    protected List<Activity> totalActivityList = new ArrayList<>();

    private ActivityLifeCycle() {
    }

    /**
     * The nested holder class delays creating the instance until instance() first touches it. JVM
     * class initialization makes that creation happen once, even across threads.
     */
    private static class SingletonHolder {
        private static final ActivityLifeCycle INSTANCE = new ActivityLifeCycle();
    }

    public static ActivityLifeCycle instance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Activities created before this registration are never added to either list.
     */
    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(instance());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        totalActivityList.add(activity);

        if (isFirst && MBusinessConfig.privacyAgreed()) {
            MTimer.getTimer("init").addPoint("FirstActivity1");
            BaseInitializer first = new FirstActivityInitializer();
            first.execute();
            // await follows execute, so the second timer point is recorded only after await
            // returns, and the two points bracket the first-activity jobs.
            first.await();
            MTimer.getTimer("init").addPoint("FirstActivity2");

            // IdleInitializer is only executed, not awaited, 3000 ms after the first-activity
            // flow.
            Async.runDelayedOnUiThread(() -> {
                BaseInitializer idle = new IdleInitializer();
                idle.execute();
            }, 3000);
        }
        isFirst = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG, "onActivityResumed:" + activity.getClass().getSimpleName());
        stubActivityList.add(activity);

        //检测是否有新版本
        AppUpgradeManager.instance().checkUpdate();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "onActivityResumed:" + activity.getClass().getSimpleName());
        stubActivityList.remove(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "ActivityLifeCycle.onActivityDestroyed");
        totalActivityList.remove(activity);
    }

    public boolean isForeground() {
        // True when at least one activity sits between resume and pause.
        return stubActivityList != null && stubActivityList.size() > 0;
    }

    /**
     * Compares simple class names, so any activity class with that simple name matches, whatever
     * its package.
     */
    public boolean isActivityResumed(String activityName) {
        for (Activity activity : stubActivityList) {
            if (activity.getClass().getSimpleName().equals(activityName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isActivityActive(String activityName) {
        for (Activity activity : totalActivityList) {
            if (activity.getClass().getSimpleName().equals(activityName)) {
                return true;
            }
        }
        return false;
    }

    public void closeMainActivity() {
        for (Activity activity : totalActivityList) {
            // Activities leave totalActivityList only in onActivityDestroyed, which comes later.
            // So finishing here does not change the list while it is being iterated.
            if (activity.getClass().getSimpleName().equals("MainTabActivity") && !activity.isDestroyed() && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public boolean isMainActivityResumed() {
        return isActivityResumed("MainTabActivity");
    }

    public boolean isMainActivityActive() {
        return isActivityActive("MainTabActivity");
    }

    public Activity getTopActivity() {
        // Returns null when nothing is resumed, for example while the app is in the background.
        if (stubActivityList.size() > 0) {
            return stubActivityList.get(stubActivityList.size() - 1);
        } else {
            return null;
        }
    }

    public void finishAllActivity() {
        // Walks from the newest created activity to the oldest. It skips null, destroyed or
        // finishing entries, so calling it twice does not finish an activity again.
        for (int i = totalActivityList.size() - 1; i >= 0; i--) {
            Activity activity = totalActivityList.get(i);
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                continue;
            }
            activity.finish();
        }
    }
}
