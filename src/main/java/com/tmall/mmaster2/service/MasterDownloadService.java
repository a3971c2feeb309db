/*
 * Downloads an APK over HTTP on a background thread and opens the system installer on it.
 * onStartCommand reads the downloadType extra: 1 starts downloadApkFile with the url, name, title,
 * md5 and icon extras, and 2 sets the volatile cancelDownload flag, which the copy loop checks
 * after each read. The isDownloading flag drops further start requests while a download is
 * running, and a static lock object serializes the worker threads. Bytes go to a ".temp" file that
 * is renamed to the final name. The main-thread Handler then checks the optional md5 and hands the
 * file to dealInstall, which also stops the service.
 */
package com.tmall.mmaster2.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.CloseUtils;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.TMBaseFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MasterDownloadService extends Service {

    private final static String TAG = "MasterDownloadService";

    /**
     * Fallback file name used when the notifyTitle extra is missing or empty.
     */
    private final String FILE_MMASTER_APK = "mmaster.apk";

    /**
     * Created in onCreate, which runs on the main thread, so work posted to it (toasts and the
     * install step) runs on the main looper rather than on the download thread.
     */
    private Handler handler;

    /**
     * 用来锁定现在是否只有一个下载
     */
    private static Integer newVersionLock = new Integer(0);
    /**
     * Set by a downloadType 2 command and read by the worker thread between buffer writes;
     * volatile so the worker sees the change. It is cleared both when a new download starts and
     * after the worker acts on it.
     */
    private volatile boolean cancelDownload = false;

    /**
     * Tested and set on the main thread in downloadApkFile and cleared in the worker's finally
     * block, so a second start request during a download is dropped.
     */
    private volatile boolean isDownloading = false;

    /**
     * A plain Binder with no methods of its own, so clients that bind get a connection but nothing
     * to call.
     */
    private final IBinder mBinder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The intent can be null when the system restarts the service, and in that case the
        // command is ignored.
        if (intent != null) {
            // Defaults to 1, so an intent without a downloadType extra starts a download; values
            // other than 1 and 2 fall through the switch and do nothing.
            int downloadType = 1;
            try {
                downloadType = intent.getIntExtra("downloadType", 1);
            } catch (Exception e) {}

            switch (downloadType) {
                case 1:// 下载
                    try {
                        String downloadUrl = intent.getStringExtra("url");
                        String name = intent.getStringExtra("name");
                        String apkName = intent.getStringExtra("notifyTitle");
                        String md5 = intent.getStringExtra("md5");
                        int iconId = intent.getIntExtra("notifyIcon", R.mipmap.ic_launcher);
                        if (TextUtils.isEmpty(apkName))
                            apkName = FILE_MMASTER_APK;
                        // A missing or empty url skips the download silently, without even the
                        // "downloading" toast.
                        if (!TextUtils.isEmpty(downloadUrl))
                            downloadApkFile(downloadUrl, name, iconId, apkName, md5);
                    } catch (Exception e) {
                        BaseUtils.log(TAG, e.getMessage());
                    }
                    break;

                case 2:// 取消
                    cancelDownload = true;
                    break;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * TM-Download Apk
     */
    private void downloadApkFile(final String downloadUrl, final String name, final int iconId, final String apkName, final String md5) {
        // Shown on every start request, including ones dropped below because a download is already
        // running.
        Toast.makeText(this, "正在下载" + name, Toast.LENGTH_SHORT).show();

        // onStartCommand runs on the main thread, so this check-and-set cannot interleave with
        // another start command.
        if (!isDownloading) {
            isDownloading = true;
            cancelDownload = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Locks on one static object, so downloads from different service instances
                    // also run one at a time.
                    synchronized (newVersionLock) {
                        HttpURLConnection urlConnection = null;
                        FileOutputStream fos = null;
                        InputStream is = null;
                        try {
                            isDownloading = true;
                            String DownloadingApkFile = getString(R.string.downloading) + name;

                            URL url = new URL(downloadUrl);
                            urlConnection = (HttpURLConnection) url
                                    .openConnection();
                            urlConnection.setRequestMethod("GET");
                            urlConnection.setDoOutput(false);
                            // Connect and read each time out after 15 000 ms, and a timeout
                            // surfaces as an IOException handled by the failure path.
                            urlConnection.setConnectTimeout(1000 * 15);
                            urlConnection.setReadTimeout(1000 * 15);
                            // The connection is opened before storage is checked; if a return
                            // follows, the finally block still disconnects it and clears
                            // isDownloading.
                            urlConnection.connect();

                            File file = TMBaseFileUtils.getExternalFile(MasterDownloadService.this, 1, apkName);

                            // A null file means there is no external location to write to. The
                            // toast is posted through the handler because this code runs on the
                            // worker thread.
                            if (null == file) {
                                BaseUtils.log("TMDownloadService", "getExternalFile == NULL, apkName = " + apkName);

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MasterDownloadService.this,
                                                getString(R.string.sdcard_not_found), Toast.LENGTH_SHORT).show();
                                    }
                                });

                                return;
                            }

                            // Removes any earlier APK under the final name, so an old file is not
                            // left behind for the rename below to collide with.
                            if (file.exists()) {
                                file.delete();
                            }

                            file = TMBaseFileUtils.getExternalFile(MasterDownloadService.this, 1, apkName + ".temp");
                            if (file.exists()) {
                                file.delete();
                            }

                            // If the temp file cannot be created, the download ends with no toast;
                            // only the finally cleanup runs.
                            if (!file.createNewFile()) {
                                return;
                            }

                            fos = new FileOutputStream(file);
                            is = urlConnection.getInputStream();

                            // 40 KB (40 960 bytes) per read; a 10 MB APK therefore takes about 256
                            // passes through the loop.
                            byte[] buffer = new byte[1024 * 40];
                            int len;
                            // read on a non-empty buffer returns -1 at the end of the stream and
                            // never 0, so "> 0" stops exactly at the end of the stream.
                            while ((len = is.read(buffer)) > 0) {
                                // Cancellation is noticed only after the next read returns, which
                                // with the read timeout can take up to 15 s on a stalled
                                // connection.
                                if (cancelDownload) {
                                    fos.close();
                                    file.delete();// 删除临时文件
                                    // Reset here so that the next download is not cancelled as
                                    // soon as it starts.
                                    cancelDownload = false;

                                    cancelDownloadApk(
                                            iconId, downloadUrl, name);
                                    stopSelf();
                                    return;
                                } else {
                                    fos.write(buffer, 0, len);
                                }
                            }
                            // The stream is closed before the rename so all bytes are flushed; the
                            // finally block closes it again quietly, which has no effect on an
                            // already closed stream.
                            urlConnection.disconnect();
                            fos.close();

                            // 重新命名
                            file.renameTo(TMBaseFileUtils.getExternalFile(MasterDownloadService.this, 1, apkName));

                            // 下载成功
                            showDownloadSuccess(name, iconId, apkName);

                            // Posted to the main thread. If an md5 was supplied and does not
                            // match, the service stops and the downloaded file stays on disk
                            // uninstalled. The comparison uses String.equals, so letter case must
                            // match whatever getMD5 returns.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The final path is resolved again because renameTo does not
                                    // change the path held by a File object; if the rename failed,
                                    // exists is false and nothing is installed.
                                    File file = TMBaseFileUtils.getExternalFile(MasterDownloadService.this, 1, apkName);
                                    if (file.exists()) {
                                        if (!TextUtils.isEmpty(md5)) {
                                            String destMd5 = TMBaseFileUtils.getMD5(file.getAbsolutePath());
                                            if (!md5.equals(destMd5)) {
                                                stopSelf();
                                                return;
                                            }

                                        }
                                        dealInstall(file);
                                    }
                                }
                            });

                        } catch (MalformedURLException e) {
                            downloadApkFail(iconId, downloadUrl, name);
                            stopSelf();
                        } catch (IOException e) {
                            downloadApkFail(iconId, downloadUrl, name);
                            stopSelf();
                        } finally {
                            CloseUtils.closeIOQuietly(is, fos);
                            if (urlConnection != null) {
                                urlConnection.disconnect();
                            }
                            // Cleared last, after all resources are released, so that a new start
                            // request is accepted only after this download has finished.
                            isDownloading = false;
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * TM-deal Install Folder
     * @param file
     */
    private void dealInstall(File file) {
        // Opens the file with the APK MIME type so the system installer handles it; NEW_TASK is
        // needed because a Service context has no task of its own to start an activity in.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
        stopSelf();
    }

    /**
     * TM-Cancel Download Apk
     */
    private void cancelDownloadApk(int iconId, String url, String name) {
        // Cancels any notification with id 101 and prepares a cancelled-download notification
        // titled with the name.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        manager.cancel(101);// 取消上一次

        // The retry intent carries only downloadType, name and url, so if it were delivered, the
        // new download would use the default file name and icon and skip the md5 check.
        Intent intent = new Intent(this, MasterDownloadService.class);
        intent.putExtra("downloadType", 1);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        // Request code 34 with FLAG_UPDATE_CURRENT means a later PendingIntent for this same
        // service intent replaces the extras of the earlier one instead of creating a second one.
        PendingIntent contentIntent = PendingIntent.getService(this, 34,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String ticker = name + getString(R.string.download_cancelled);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setAutoCancel(true)
                .setContentTitle(ticker)
                .setContentText("")
                .setSmallIcon(iconId)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .build();
    }

    /**
     * TM-Download Failed
     */
    private void downloadApkFail(int iconId, String url, String name) {

        // Called from the worker thread, so the toast is posted to the main-thread handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MasterDownloadService.this,
                        getString(R.string.downloaded_fail), Toast.LENGTH_SHORT).show();

            }
        });

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        manager.cancel(101);// 取消上一次

        Intent intent = new Intent(this, MasterDownloadService.class);
        intent.putExtra("downloadType", 1);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        // Shares request code 34 and the service target with cancelDownloadApk, so whichever of
        // the two runs last sets the extras of the shared PendingIntent.
        PendingIntent contentIntent = PendingIntent.getService(this, 34,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String ticker = name + getString(R.string.downloaded_fail);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setAutoCancel(true)
                .setContentTitle(ticker)
                .setContentText("")
                .setSmallIcon(iconId)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .build();
    }

    /**
     * Runs on the worker thread right after the rename and before the md5 check, so its view
     * intent points at the final APK path even if that check later fails.
     */
    private void showDownloadSuccess(String name, int iconId, String apkName) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(TMBaseFileUtils.getExternalFile(this, 1, apkName)),
                "application/vnd.android.package-archive");
        // getActivity targets the installer's view intent, so this PendingIntent stays separate
        // from the getService ones, even though all of them use request code 34.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 34,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String ticker = name + getString(R.string.downloaded_successful);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setAutoCancel(true)
                .setContentTitle(ticker)
                .setContentText("")
                .setSmallIcon(iconId)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .build();
    }
}
