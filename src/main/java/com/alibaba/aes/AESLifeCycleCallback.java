/*
 * Ties AES page tracking to the Activity lifecycle once registered as an Application's lifecycle
 * callbacks. Every resume, including a return from another Activity, makes that Activity the
 * current AES page, and every destroy removes its entry from AESPageCache. The other callbacks do
 * nothing.
 */
package com.alibaba.aes;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 自动pv: Activity 显示时切换到该页面, 销毁时移除其缓存
 */
class AESLifeCycleCallback implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AES.switchPage(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AESPageCache.instance().removePageObject(activity);
    }
}
