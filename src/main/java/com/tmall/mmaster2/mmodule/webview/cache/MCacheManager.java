/*
 * Keeps the current MCache for each package name in a concurrent map and mirrors it on disk under
 * rootDir. At construction, loadInstalled reads each folder with readCache and passes it to
 * install. updateZipCache queues a download, and on completion unzipAndInstall runs on an IO
 * thread to unpack, check and install the package. install, unzipAndInstall and clearAllZip lock
 * the manager, so choosing a version and deleting folders never interleave, while getMCache reads
 * the map without locking.
 */
package com.tmall.mmaster2.mmodule.webview.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.impl.DefaultEnLoaderListener;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.IOUtils;
import com.tmall.mmaster2.webview.cache.MetaInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Offline packages of the web pages. Each package (a zip with meta.json) is downloaded, unpacked
 * under files/mcache/&lt;name&gt;/&lt;version&gt;/ and then serves its app's pages; a newer
 * version replaces the older one.
 */
public class MCacheManager {
    private static final String TAG = "MCacheManager";
    private static volatile MCacheManager sInstance;

    private final File rootDir;
    /**
     * Keyed by the name in meta.json. The deletions rebuild folders from that name and its
     * version, so each folder must sit at name/version as meta.json states.
     */
    private final Map<String, MCache> caches = new ConcurrentHashMap<>();

    public static MCacheManager instance() {
        if (sInstance == null) {
            synchronized (MCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new MCacheManager();
                }
            }
        }
        return sInstance;
    }

    private MCacheManager() {
        // The folder is in the app's private files directory. The first call to instance does this
        // disk scan on whatever thread makes it.
        rootDir = new File(AppInfo.getApplication().getFilesDir(), "mcache");
        loadInstalled();
    }

    /**
     * The newest unpacked version of each package found on disk; older ones are removed.
     */
    private void loadInstalled() {
        File[] apps = rootDir.listFiles();
        // listFiles returns null when the folder does not exist yet, as before the first download.
        if (apps == null) {
            return;
        }
        for (File app : apps) {
            File[] versions = app.listFiles();
            if (versions == null) {
                continue;
            }
            for (File versionDir : versions) {
                MCache cache = readCache(versionDir);
                if (cache == null) {
                    // A version folder with no readable meta.json, no name or no mapping is
                    // removed from disk.
                    IOUtils.deleteDir(versionDir);
                } else {
                    install(cache);
                }
            }
        }
    }

    private MCache readCache(File dir) {
        InputStream in = null;
        try {
            in = new FileInputStream(new File(dir, "meta.json"));
            MetaInfo metaInfo = JSON.parseObject(new String(IOUtils.read(in), "UTF-8"), MetaInfo.class);
            if (metaInfo == null || TextUtils.isEmpty(metaInfo.getName()) || metaInfo.getMapping() == null) {
                return null;
            }
            return new MCache(dir, metaInfo);
        } catch (Exception e) {
            Log.w(TAG, "read meta.json fail: " + dir, e);
            return null;
        } finally {
            IOUtils.closeQuiet(in);
        }
    }

    /**
     * Makes cache the package's current version when it is newer, deleting the version it
     * replaces (or cache itself when it is older).
     */
    private synchronized void install(MCache cache) {
        MCache old = caches.get(cache.getName());
        // Example: with 1.2 installed and 1.1 offered, compareVersion ranks 1.1 lower, so the 1.1
        // folder is deleted and 1.2 stays. An equal version returns without deleting anything,
        // because that folder belongs to the installed entry.
        if (old != null && BaseUtils.compareVersion(cache.getVersion(), old.getVersion()) <= 0) {
            if (!TextUtils.equals(cache.getVersion(), old.getVersion())) {
                IOUtils.deleteDir(versionDir(cache.getName(), cache.getVersion()));
            }
            return;
        }
        // The new entry is visible to getMCache before the old folder is deleted.
        caches.put(cache.getName(), cache);
        if (old != null) {
            IOUtils.deleteDir(versionDir(old.getName(), old.getVersion()));
        }
        Log.d(TAG, "cache ready: " + cache.getName() + " " + cache.getVersion());
    }

    private File versionDir(String name, String version) {
        return new File(new File(rootDir, name), version);
    }

    /**
     * The current package of the app, or null while it has none.
     */
    public MCache getMCache(String appName) {
        return TextUtils.isEmpty(appName) ? null : caches.get(appName);
    }

    /**
     * Downloads and installs the package unless that version (or a newer one) is installed.
     */
    public void updateZipCache(final String name, final String version, String url) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(version) || TextUtils.isEmpty(url)) {
            return;
        }
        MCache current = caches.get(name);
        // This skips a needless download. unzipAndInstall repeats the check because another
        // install may finish while the download runs.
        if (current != null && BaseUtils.compareVersion(version, current.getVersion()) <= 0) {
            return;
        }
        // Zips are saved as name-version.zip in the hidden .download folder under rootDir, so
        // clearAllZip removes them too.
        final File downloadDir = new File(rootDir, ".download");
        downloadDir.mkdirs();
        Request request = new Request.Build().setUrl(url).setName(name + "-" + version + ".zip")
                .setCachePath(downloadDir.getAbsolutePath())
                .setListener(new DefaultEnLoaderListener() {
                    @Override
                    public void onCompleted(boolean isCache, long size, final String path) {
                        super.onCompleted(isCache, size, path);
                        // Unpacking is passed to Async's IO thread instead of running inside the
                        // downloader's callback.
                        Async.runOnIoThread(new Runnable() {
                            @Override
                            public void run() {
                                unzipAndInstall(name, version, new File(path));
                            }
                        });
                    }
                })
                .build();
        DLFactory.getInstance().getRequestQueue().add(request);
    }

    private synchronized void unzipAndInstall(String name, String version, File zip) {
        File target = versionDir(name, version);
        InputStream in = null;
        try {
            MCache current = caches.get(name);
            if (current != null && BaseUtils.compareVersion(version, current.getVersion()) <= 0) {
                return;
            }
            in = new FileInputStream(zip);
            // Clears anything left by an earlier failed unpack of this version before extracting.
            IOUtils.deleteDir(target);
            IOUtils.unZip(in, target.getPath());
            MCache cache = readCache(target);
            // A zip whose meta.json names another package is rejected, so one download cannot
            // replace another package's entry.
            if (cache == null || !TextUtils.equals(cache.getName(), name)) {
                Log.w(TAG, "invalid zip cache: " + name + " " + version);
                IOUtils.deleteDir(target);
                return;
            }
            install(cache);
        } catch (Exception e) {
            Log.e(TAG, "unzip fail: " + name + " " + version, e);
            IOUtils.deleteDir(target);
        } finally {
            IOUtils.closeQuiet(in);
            // The zip is deleted on every path, including the early return for an outdated
            // version.
            zip.delete();
        }
    }

    /**
     * Removes every installed package.
     */
    public synchronized void clearAllZip() {
        // The map is cleared first, so getMCache returns null before the files disappear; deleting
        // rootDir also removes pending downloads.
        caches.clear();
        IOUtils.deleteDir(rootDir);
    }
}
