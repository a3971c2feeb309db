/*
 * A single shared instance forwards system-status queries, scene updates, resource requests and
 * version lookups to a ResourceInteractor created from Build.MANUFACTURER. It also turns page
 * entries into JSON scene records sent through the same interactor. initWithContext must run
 * first: it creates HResourceEnv and registers as its status listener, which sets openStatus from
 * the stored switch. Scene submission does nothing while that switch is off, and page names become
 * scene ids through HResourceEnv's whitelist.
 */
package com.taobao.android.hresource;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.interactors.ResourceInteractor;
import com.taobao.android.hresource.interactors.ResourceInteractors;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class HResourceManager implements ResourceInteractor, HResourceEnv.StatusListener {

    private static final boolean DEBUG = false;
    static final String TAG = "HResourceManager";

    /**
     * For scene 18 this formats as {"sceneId": 18,"apply": 1,"pkg": "<package>","timestamp":
     * <millis>}.
     */
    private static final String INFO_FORMAT = "{\"sceneId\": %d," +
            "\"apply\": %d,\"pkg\": \"%s\",\"timestamp\": %d}";

    private static final String DETAIL_INFO_FORMAT = "{\"sceneId\": %d,\"apply\": %d,\"pkg\": \"%s\",\"detail\": \"%s\",\"timestamp\": %d}";

    private static final boolean DUPLICATE_SCENE_ENABLE = true;

    private HResourceEnv hResourceEnv;
    /**
     * Set to true once, by the first initWithContext call.
     */
    private final AtomicBoolean initStatus = new AtomicBoolean(false);

    /**
     * Mirrors the stored hardware-resource switch. It is written only by onStatusChanged and gates
     * enterScene and submit.
     */
    private final AtomicBoolean openStatus = new AtomicBoolean(false);
    /**
     * The last scene id submitted; 0 means no scene has been submitted yet.
     */
    private final AtomicInteger currentScene = new AtomicInteger(0);
    private String packageName;
    private final ResourceInteractor resourceInteractor;

    private HResourceManager() {
        resourceInteractor = ResourceInteractors.create(Build.MANUFACTURER);
    }

    @Override
    public void onStatusChanged(boolean hardwareResourceOpen) {
        boolean old = openStatus.getAndSet(hardwareResourceOpen);
        Log.e(TAG, "onStatusChanged, old=" + old + ", new=" + hardwareResourceOpen);
    }

    /**
     * The JVM creates INSTANCE on the first getInstance call, during class initialisation, which
     * is thread-safe without explicit locking.
     */
    private static class Holder {
        private static final HResourceManager INSTANCE = new HResourceManager();
    }

    public static HResourceManager getInstance() {
        return Holder.INSTANCE;
    }

    public void initWithContext(Context context) {
        Log.d(TAG, "initWithContext");
        // compareAndSet lets only the first caller set up the environment. Later calls are
        // ignored, even with a different context.
        if (initStatus.compareAndSet(false, true)) {
            packageName = context.getPackageName();
            Log.d(TAG, "packageName: " + packageName);
            hResourceEnv = new HResourceEnv(context);
            // setListener calls onStatusChanged before it returns, so openStatus is already set
            // when initWithContext finishes.
            hResourceEnv.setListener(this);
        }
    }

    public void idlePage(Activity activity) {
        if (!DEBUG || !initStatus.get()) {
            return;
        }
        hResourceEnv.idlePage(activity, new IdlePageRunnable(this));
    }

    public void enterPage(String clazzName, long enterTime) {
        // Page entries that arrive before initWithContext are dropped.
        if (hResourceEnv == null) {
            return;
        }

        hResourceEnv.enterPage(clazzName, new PageRunnable() {

            @Override
            public void run(String enter) {
                // The whitelist string is split at the bar. Integer.parseInt turns the first part
                // into the scene id and would throw if it were not numeric; every whitelist entry
                // starts with digits.
                String[] splits = enter.split(HResourceEnv.SPLIT_PATTERN);
                int sceneId = Integer.parseInt(splits[0]);
                String pageName = splits[1];
                enterScene(sceneId, "进入 " + pageName);
            }
        });
    }

    public void report(String clazzName, String subject, String info) {
        if (!DEBUG || hResourceEnv == null) {
            return;
        }

        hResourceEnv.report(clazzName, new PageEventRunnable(this, subject, info));
    }

    @Override
    public void querySystemStatus(SystemStatusCallback callback) {
        resourceInteractor.querySystemStatus(callback);
    }

    @Override
    public void updateSceneStatus(SceneStatus sceneStatus) {
        resourceInteractor.updateSceneStatus(sceneStatus);
    }

    @Override
    public boolean applyResource(ResourceInfo resourceInfo) {
        return resourceInteractor.applyResource(resourceInfo);
    }

    @Override
    public String getVersion() {
        return resourceInteractor.getVersion();
    }

    public boolean enterScene(int sceneId) {
        return enterScene(sceneId, null);
    }

    public boolean enterScene(int sceneId, String info) {
        // Id 0 is rejected because it is also the initial "no scene" value of currentScene.
        if (sceneId == 0) {
            return false;
        }
        if (!initStatus.get() || !openStatus.get()) {
            Log.w(TAG, "enterScene failed, openStatus=" + openStatus.get());
            return false;
        }

        int last = currentScene.get();
        // DUPLICATE_SCENE_ENABLE is true, so this branch never rejects and the same scene can be
        // submitted again.
        if (!DUPLICATE_SCENE_ENABLE && last == sceneId) {
            if (DEBUG) {
                Log.w(TAG, "duplicate scene[" + sceneId + "], do you want to open it?");
            }
            return false;
        }

        currentScene.getAndSet(sceneId);
        long currentTime = System.currentTimeMillis();
        // Locale.US keeps the numbers in ASCII digits whatever the device locale, so the JSON
        // stays parseable.
        final String info2StaticSub = String.format(Locale.US, INFO_FORMAT, sceneId, 1, packageName, currentTime);
        submit(info2StaticSub);
        return true;
    }

    @Override
    public void submit(String info2Submit) {
        // Because submit is public, a caller can skip enterScene, but the record is still sent
        // only when the switch is open (or under the debug condition).
        if ((DEBUG && initStatus.get() && hResourceEnv != null) || openStatus.get()) {
            if (DEBUG) {
                Log.d(TAG, "submit: " + info2Submit);
            }
            resourceInteractor.submit(info2Submit);
        }
    }
}
