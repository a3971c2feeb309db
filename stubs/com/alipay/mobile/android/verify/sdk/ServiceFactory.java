/*
 * Stand-in for the identity-verification SDK's ServiceFactory. It cannot verify anyone: the service opens
 * the request's verification url with ACTION_VIEW and, when the user comes back to the activity, reports
 * resultStatus 6001 (cancelled, not verified). A missing url or no app to open it reports 4000 (system
 * error). It never reports success.
 */
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;

import java.util.Collections;

public final class ServiceFactory {
    private static final String CANCELLED = "6001";
    private static final String SYSTEM_ERROR = "4000";

    private ServiceFactory() {
    }

    public static IService build() {
        return ServiceFactory::start;
    }

    private static void start(Activity activity, JSONObject requestInfo, ICallback callback) {
        String url = requestInfo == null ? null : requestInfo.getString("url");
        if (TextUtils.isEmpty(url)) {
            report(callback, SYSTEM_ERROR);
            return;
        }
        Application app = activity.getApplication();
        Application.ActivityLifecycleCallbacks watcher = new Application.ActivityLifecycleCallbacks() {
            private boolean left;

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    left = true;
                }
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity && left) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    report(callback, CANCELLED);
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    report(callback, CANCELLED);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        };
        try {
            app.registerActivityLifecycleCallbacks(watcher);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            app.unregisterActivityLifecycleCallbacks(watcher);
            report(callback, SYSTEM_ERROR);
        }
    }

    private static void report(ICallback callback, String status) {
        if (callback != null) {
            callback.onResponse(Collections.singletonMap("resultStatus", status));
        }
    }
}
