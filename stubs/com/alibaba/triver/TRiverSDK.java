/*
 * Stand-in for the mini-program SDK's initialisation. init really registers the host's default
 * services with RVProxy (executors, top-activity tracking, an empty remote configuration, image
 * loading through Phenix), then loads the app's manifest, the RVManifest class named by the
 * application meta-data "triver.manifest" (the container's own TriverManifest without one), and
 * registers each proxy it lists. The container instantiates the manifest's bridge extensions.
 */
package com.alibaba.triver;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.taobao.phenix.intf.Phenix;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TRiverSDK {
    private static final String TAG = "TRiverSDK";
    public static final String MANIFEST_META = "triver.manifest";

    private static Application sApplication;
    private static RVManifest sManifest;
    private static WeakReference<Activity> sTopActivity = new WeakReference<>(null);

    private TRiverSDK() {
    }

    public static synchronized void init(Application application, boolean debug) {
        sApplication = application;
        registerDefaults(application);
        sManifest = loadManifest(application);
        for (RVManifest.IProxyManifest proxy : sManifest.getProxies()) {
            proxy.register();
        }
        Log.d(TAG, "init manifest=" + sManifest.getClass().getName() + " debug=" + debug);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        return sManifest == null ? Collections.<RVManifest.BridgeExtensionManifest>emptyList()
                : new ArrayList<>(sManifest.getBridgeExtensions());
    }

    private static RVManifest loadManifest(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            String name = info.metaData != null ? info.metaData.getString(MANIFEST_META) : null;
            if (name != null) {
                return (RVManifest) Class.forName(name).newInstance();
            }
        } catch (Exception e) {
            Log.e(TAG, "loadManifest", e);
        }
        return new TriverManifest();
    }

    private static void registerDefaults(Application application) {
        final Handler main = new Handler(Looper.getMainLooper());
        final ExecutorService worker = Executors.newCachedThreadPool();
        RVProxy.set(RVExecutorService.class, type -> type == ExecutorType.UI ? (Executor) main::post : worker);
        RVProxy.set(RVEnvironmentService.class, () -> sTopActivity);
        RVProxy.set(IConfigProxy.class, group -> Collections.<String, String>emptyMap());
        RVProxy.set(IImageProxy.class, new IImageProxy() {
            @Override
            public void loadImage(String url, ImageStrategy strategy, final ImageListener listener) {
                Phenix.instance().load(url)
                        .succListener(event -> {
                            listener.onImageFinish(event.getDrawable());
                            return true;
                        })
                        .failListener(event -> {
                            listener.onImageFinish(null);
                            return true;
                        })
                        .fetch();
            }

            @Override
            public void setImageUrl(ImageView view, String url, ImageStrategy strategy) {
                Phenix.instance().load(url).into(view);
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sTopActivity = new WeakReference<>(activity);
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
            }
        });
    }
}
