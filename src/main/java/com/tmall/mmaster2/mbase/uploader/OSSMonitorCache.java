/*
 * Finds upload bytes and local metadata for an OSS url by combining an in-memory, size-limited map
 * of live upload monitors with rows in the picture uploader database. Monitors are registered with
 * add under their own url and held weakly, so a monitor can be collected while its entry stays
 * until evicted. Lookups try the url with its first http: or https: removed, then the url
 * unchanged. When no live monitor has bytes, getOSSCache rebuilds them from the stored original
 * uri.
 */
package com.tmall.mmaster2.mbase.uploader;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderDatabase;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderEntity;
import com.tmall.mmaster2.mbase.utils.IStreamProcess;
import com.tmall.mmaster2.mbase.utils.ImageStreamProcess;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class OSSMonitorCache {

    private static final String PROTOCAL_REPLACE = "https?:";
    private static final int MAX_MONITOR_CACHE_SIZE = 100;

    private static final String TAG = "OSSMonitorCache";

    /**
     * The holder class gives lazy, thread-safe creation of the single instance on the first call
     * to instance().
     */
    private static class SingletonHolder {
        private static final OSSMonitorCache INSTANCE = new OSSMonitorCache();
    }

    /**
     * Holds at most 100 entries; adding a 101st evicts the least recently used one.
     */
    private final LruCache<String, WeakReference<OSSUploaderMonitor>> cache =
            new LruCache<>(MAX_MONITOR_CACHE_SIZE);

    public static OSSMonitorCache instance() {
        return OSSMonitorCache.SingletonHolder.INSTANCE;
    }

    private OSSMonitorCache() {
    }

    public void add(OSSUploaderMonitor monitor) {
        cache.put(monitor.getOssUrl(), new WeakReference<>(monitor));
    }

    /**
     * Drops both the in-memory entry and the database row for the same url.
     */
    public void remove(String ossUrl) {
        cache.remove(ossUrl);
        PicUploaderDatabase.getInstance(AppInfo.getApplication()).getPicUploaderDao()
                .deletePic(ossUrl);
    }

    public byte[] getOSSCache(String ossUrl) {
        byte[] uploadBytes = null;
        if (TextUtils.isEmpty(ossUrl) || !ossUrl.startsWith("msf-file://")) {
            return uploadBytes;
        }
        String strippedUrl = ossUrl.replaceFirst(PROTOCAL_REPLACE, "");
        WeakReference<OSSUploaderMonitor> reference = cache.get(strippedUrl);
        if (reference == null || reference.get() == null) {
            reference = cache.get(ossUrl);
        }
        if (reference != null && reference.get() != null) {
            OSSUploaderMonitor ossUploaderMonitor = reference.get();
            if (ossUploaderMonitor.fileBytes != null) {
                return ossUploaderMonitor.fileBytes;
            }
        }
        // Fallback: the database is queried with the stripped url, the original content uri is
        // read through the content resolver, and ImageStreamProcess turns the stream into bytes.
        // Any exception leaves the result null, and the stream is closed in finally.
        InputStream inputStream = null;
        PicUploaderEntity entity = PicUploaderDatabase.getInstance(AppInfo.getApplication())
                .getPicUploaderDao().getPic(strippedUrl);
        if (entity != null) {
            try {
                Uri sourceUri;
                sourceUri = Uri.parse(entity.originUri);
                inputStream = AppInfo.getApplication().getContentResolver()
                        .openInputStream(sourceUri);
                IStreamProcess dataProcess = new ImageStreamProcess(sourceUri, 0);
                if (inputStream != null) {
                    uploadBytes = dataProcess.process(inputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return uploadBytes;
    }

    public OSSUploaderMonitor getOSSUploaderMonitor(String ossUrl) {
        OSSUploaderMonitor uploader;
        String strippedUrl = ossUrl.replaceFirst(PROTOCAL_REPLACE, "");
        WeakReference<OSSUploaderMonitor> reference = cache.get(strippedUrl);
        if (reference == null || reference.get() == null) {
            reference = cache.get(ossUrl);
        }

        if (reference != null && reference.get() != null) {
            uploader = reference.get();
            return uploader;
        }
        return null;
    }

    public String getLocalUrlByOssUrl(String ossUrl) {
        String uri = null;
        // Unlike getOSSCache, this method and getFileNameByOssUrl query the database with the url
        // exactly as given, without stripping the scheme.
        PicUploaderEntity entity = PicUploaderDatabase.getInstance(AppInfo.getApplication())
                .getPicUploaderDao().getPic(ossUrl);
        if (entity != null) {
            uri = entity.originUri;
        }
        return uri;
    }

    public String getFileNameByOssUrl(String ossUrl) {
        String fileName = null;
        PicUploaderEntity entity = PicUploaderDatabase.getInstance(AppInfo.getApplication())
                .getPicUploaderDao().getPic(ossUrl);
        if (entity != null) {
            fileName = entity.fileName;
        }
        return fileName;
    }
}
