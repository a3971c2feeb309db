/*
 * Stand-in for the kernel's environment service: the activity on top. The host's default
 * (registered by TRiverSDK.init) really tracks it through the application's lifecycle callbacks.
 */
package com.alibaba.ariver.kernel.common.service;

import android.app.Activity;

import java.lang.ref.WeakReference;

public interface RVEnvironmentService {
    WeakReference<Activity> getTopActivity();
}
