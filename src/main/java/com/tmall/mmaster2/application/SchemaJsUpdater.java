/*
 * Downloads a schema script from a URL into a cache directory and loads its text into the
 * in-memory schema cache. updateCache does nothing when the URL equals the one already stored.
 * Otherwise it makes sure the directory exists and queues a download. On completion the listener
 * moves to an IO thread, records the URL as current, reads the first file in the directory and
 * stores the text under "schema_js_content".
 */
package com.tmall.mmaster2.application;

import android.text.TextUtils;

import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.impl.DefaultEnLoaderListener;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.schema.SchemaCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class SchemaJsUpdater {
    private static final String TAG = "SchemaJsUpdater";


    public static void updateCache(String url) {
        String cdnOld = MBusinessConfig.getSchemaJs();
        // TextUtils.equals treats two nulls as equal, so a null URL with nothing stored returns
        // here.
        if (TextUtils.equals(url, cdnOld)) {
            return;
        }
        File dir = new File(MBusinessConfig.getSchemaJsCachePath());
        if (!dir.exists()) {
            // A failed mkdirs is only logged; the download is still queued with the same path.
            boolean result = dir.mkdirs();
            if (!result) {
                Log.w(TAG, "create cache dir fail:" + dir.getName());
            }
        }

        Request.Build builder = new Request.Build();
        builder.setUrl(url).setName("SscCoreSdk").setCachePath(MBusinessConfig.getSchemaJsCachePath());
        // The listener holds the URL so the IO-thread step can record it once the download
        // completes.
        MZipCacheDownloadCallback listener = new MZipCacheDownloadCallback(url);
        builder.setListener(listener);
        Request request = builder.build();
        DLFactory.getInstance().getRequestQueue().add(request);
    }

    private static class MZipCacheDownloadCallback extends DefaultEnLoaderListener implements Runnable {

        String url;

        MZipCacheDownloadCallback(String url) {
            this.url = url;
        }

        @Override
        public void onProgress(long current, long max) {
            super.onProgress(current, max);
            // Integer percent of bytes received, e.g. current 512 of max 2048 logs 25.
            Log.d(TAG, "cache download, progress:" + (int) (current * 100L / max));
        }

        @Override
        public void onCompleted(boolean isCache, long size, String path) {
            super.onCompleted(isCache, size, path);
            // Moves the file reading off the downloader's callback thread.
            Async.runOnIoThread(this);
        }

        @Override
        public void run() {
            try {
                // The URL is recorded before reading, so a later updateCache with the same URL
                // returns early even if the read below throws.
                MBusinessConfig.setSchemaJs(url);
                String content;
                StringBuilder contentBuilder = new StringBuilder();
                File dir = new File(MBusinessConfig.getSchemaJsCachePath());
                if (dir.exists() && dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null && files.length > 0) {
                        // Takes whichever entry listFiles returns first; the directory is expected
                        // to hold the single downloaded file.
                        File file = files[0];
                        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                        String temp;
                        while ((temp = br.readLine()) != null) {
                            contentBuilder.append(temp);
                            // Every line gets a CRLF appended, the last one included.
                            contentBuilder.append("\r\n");
                        }
                        br.close();
                    }
                }
                content = contentBuilder.toString();
                // An empty file or an empty directory leaves the cached content unchanged.
                if (!TextUtils.isEmpty(content)) {
                    SchemaCache.getInstance().put("schema_js_content", content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
