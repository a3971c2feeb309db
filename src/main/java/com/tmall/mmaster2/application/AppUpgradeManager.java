/*
 * Singleton that holds the latest update info given to setAppUprageInfo. It shows an update dialog
 * when the top resumed activity is MainTabActivity, info is present and its version compares
 * higher than the installed one, at most once per six hours. Confirming the dialog queues an APK
 * download into the APK cache path and reports progress to the dialog. When the download completes
 * it launches the system installer on the file. checkUpdate is called when info arrives and on
 * every activity resume.
 */
package com.tmall.mmaster2.application;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.content.FileProvider;

import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.impl.DefaultEnLoaderListener;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.application.init.AppUpgradeInitJob;
import com.tmall.mmaster2.dialog.UpdateSoftwareDialog;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mbase.utils.BizUtils;
import com.tmall.mmaster2.utils.IOUtils;

import java.io.File;
import java.util.List;

public class AppUpgradeManager {
    private static final String TAG = "AppUpgradeManager";
    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms, well within int range.
     */
    private static final int NOTIFY_INTERVAL = 6 * 60 * 60 * 1000;//6小时

    /**
     * Kept so the download callbacks can drive progress and finish on the dialog shown last.
     */
    private UpdateSoftwareDialog.Dialog updateDialog;
    private AppUpgradeInitJob.MtlModuleUpdateInfo moduleUpdateInfo = null;

    /**
     * An SystemClock.elapsedRealtime value; 0 means no dialog has been shown in this process.
     */
    private long notifyDateTime = 0;    //上次提示时间
    private Request apkDownloadRequest = null;


    private static class SingletonHolder {
        private static final AppUpgradeManager INSTANCE = new AppUpgradeManager();
    }

    public static AppUpgradeManager instance() {
        return SingletonHolder.INSTANCE;
    }


    public void setAppUprageInfo(AppUpgradeInitJob.MtlModuleUpdateInfo info) {
        moduleUpdateInfo = info;
        // Checking right away lets the dialog appear without waiting for the next activity resume.
        checkUpdate();
    }

    /**
     * 要求：每6h提示一次
     */
    public void checkUpdate() {
        // The check is posted to the UI thread, where the dialog is built and notifyDateTime is
        // read and written.
        Async.runOnUiThread(() -> {
            try {
                Activity activity = ActivityLifeCycle.instance().getTopActivity();
                if (activity != null && "MainTabActivity".equals(activity.getClass().getSimpleName()) &&
                        moduleUpdateInfo != null) {
                    // 提示时间间隔要求
                    if (notifyDateTime == 0 ||
                            SystemClock.elapsedRealtime() - notifyDateTime > NOTIFY_INTERVAL) {
                        //提示
                        String currentVersionName = AppInfo.getVersionName();
                        // Shown only when compareVersion returns a positive value for the remote
                        // version against the current one. Equal or lower versions leave
                        // notifyDateTime unchanged.
                        if (BizUtils.compareVersion(moduleUpdateInfo.version, currentVersionName) > 0) {
                            //提示更新
                            updateDialog = UpdateSoftwareDialog.build(activity)
                                    .setTitle(AppInfo.getApplication().getString(R.string.find_new_version))
                                    .setMessage(moduleUpdateInfo.info)
                                    .setOnOkClick(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                downloadApk();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                                    .setOkText(AppInfo.getApplication().getString(R.string.do_upgrade));
                            updateDialog.confirm();
                            // Set only after the dialog is shown, so checks that stop earlier do
                            // not start the six-hour wait.
                            notifyDateTime = SystemClock.elapsedRealtime();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Deletes the whole APK cache directory, including any file downloaded earlier.
     */
    public void clearCache() {
        IOUtils.deleteDir(new File(MBusinessConfig.getApkCachePath()));
    }

    final void downloadApk() {
        if (moduleUpdateInfo == null) {
            return;
        }
        // Any earlier request is stopped and dropped first, so this method keeps at most one
        // download of its own in the queue.
        if (apkDownloadRequest != null) {
            //暂停之前的
            apkDownloadRequest.stop();
            apkDownloadRequest = null;
        }
        Log.d(TAG, "start to download update apk");

        String url = moduleUpdateInfo.httpsUrl;
        List<String> paths = Uri.parse(url).getPathSegments();
        // The last URL path segment becomes the file name, e.g. a path ending in /app.apk gives
        // app.apk.
        String name = paths.get(paths.size() - 1);
        String md5 = moduleUpdateInfo.md5;
        long size = moduleUpdateInfo.size;

        // The expected md5 and size come from the update info, and caching points at the APK cache
        // path. onCompleted passes its path to installApk whether or not fromCache is set.
        apkDownloadRequest = new Request.Build().setUrl(url).setName(name).setMd5(md5).setSize(size)
                .setUseCache(true).setCachePath(MBusinessConfig.getApkCachePath())
                .setListener(new DefaultEnLoaderListener() {
                    @Override
                    public void onProgress(long finished, long total) {
                        // Percent is computed in long before the int cast and truncates: 512 of
                        // 2048 bytes gives 25.
                        final int progress = (int) (finished * 100 / total);
                        Log.d(TAG, "onProgress:" + progress);
                        if (updateDialog != null) {
                            // The dialog is updated through the UI thread rather than directly
                            // from this callback.
                            Async.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateDialog.setProgress(progress);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCompleted(boolean fromCache, long length, String path) {
                        Log.d(TAG, "finished download update apk");
                        if (updateDialog != null)
                            updateDialog.onFinish();
                        installApk(path);
                    }
                }).build();

        DLFactory.getInstance().getRequestQueue().add(apkDownloadRequest);
    }

    private void installApk(String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from the Application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(AppInfo.getApplication(), AppInfo.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // If no activity can handle the install intent, the exception is printed and nothing else
        // happens.
        try {
            AppInfo.getApplication().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
