/*
 * Uploads a batch of images concurrently and reports progress through a callback. execute sizes
 * the shared Result and queues one ImageUploadTask per URI on the IO pool. Each task reads and
 * compresses its image, Base64-encodes it, posts it with a blocking request to the upload API and
 * stores the returned value at its own index. Two atomic counters track finished and successful
 * tasks. The task that brings the finished count up to total sets the result code and delivers
 * onFinish on the UI thread.
 */
package com.tmall.mmaster2.network.async;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Base64;

import com.alibaba.fastjson.TypeReference;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopResultPojo;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.utils.ImgUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.domain.MethodEnum;

public class BatchImageUploader {

    public static final String TAG = "BatchImageUploader";

    /**
     * Incremented once by each task that gets past the cancel check, whether its upload succeeded
     * or threw. The task that makes it equal total finishes the batch.
     */
    private final AtomicInteger resolvedNum = new AtomicInteger(0);
    /**
     * Counts only responses whose isSuccess is true. It is compared with total to pick the final
     * code.
     */
    private final AtomicInteger successNum = new AtomicInteger(0);
    private int total;
    private int maxFileSize;
    private final Result uploadResult = new Result();

    /**
     * Set by clear. Each task checks it once before reading its file, so uploads already past that
     * check still run to the end.
     */
    private transient volatile boolean isCanceled = false;

    /**
     * onStart runs on the caller's thread before any task is queued. The counters and the result
     * are never reset, so each instance serves a single batch.
     */
    public void execute(Parcelable[] fileUris, int maxFileSize, Callback callback) {
        if (callback != null) {
            callback.onStart();
        }
        // total and the urls array are set before any task is queued because tasks read total and
        // write urls by index. An empty array queues nothing, so onFinish is never called.
        total = fileUris.length;
        this.maxFileSize = maxFileSize;
        uploadResult.urls = new String[fileUris.length];
        for (int i = 0; i < fileUris.length; i++) {
            // Each element must be a Uri. Any other Parcelable throws ClassCastException here, and
            // the remaining URIs are not queued.
            Uri uri = (Uri) fileUris[i];
            Async.runOnIoThread(new ImageUploadTask(uri, i, callback));
        }
    }

    public void clear() {
        isCanceled = true;
    }

    private class ImageUploadTask implements Runnable {
        Uri file;
        int index;
        Callback callback;

        ImageUploadTask(Uri file, int index, Callback callback) {
            this.file = file;
            this.index = index;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // Returning here skips the resolved counter. Once any task is canceled the count
                // cannot reach total, so onFinish does not fire.
                if (isCanceled) {
                    return;
                }
                // If the URI cannot be opened this throws, and the catch below leaves urls[index]
                // null while the task still counts as resolved.
                String base64 = convertPhoto2String(file);
                // A blocking request sent as POST with session and ecode enabled, which is why the
                // task runs on an IO thread.
                MtopResultPojo<String> mtopResultPojo = new MMtop<MtopResultPojo<String>>()
                        .api("mtop.supplychain.msf.common.upload")
                        .data("base64ImgStr", base64)
                        .setResultType(new TypeReference<MtopResultPojo<String>>() {}.getType())
                        .requestMethod(MethodEnum.POST)
                        .needSession(true)
                        .needEcode(true)
                        .syncRequest();
                if (mtopResultPojo.isSuccess()) {
                    successNum.incrementAndGet();
                }
                synchronized (BatchImageUploader.this) {
                    // The value is stored even when isSuccess is false, so an entry does not by
                    // itself show whether that upload succeeded.
                    uploadResult.urls[index] = mtopResultPojo.getResult();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int resolved = resolvedNum.incrementAndGet();
            if (callback != null) {
                Async.runOnUiThread(() -> {
                    callback.onProgress(resolvedNum.get(), total);
                });
            }
            if (resolved == total) {
                // With total 3: three successes give SUCCESS, none gives FAIL, and one or two give
                // PART_SUCCESS.
                uploadResult.code = successNum.get() == total ? Result.SUCCESS : successNum.get() == 0 ? Result.FAIL : Result.PART_SUCCESS;
                if (callback != null) {
                    Async.runOnUiThread(() -> {
                        callback.onFinish(uploadResult);
                    });
                }
            }
        }
    }

    /**
     * Returns null when the resolver yields no stream. The stream is closed in finally even if
     * compression throws.
     */
    private String convertPhoto2String(Uri fileUri) throws Exception {
        ContentResolver resolver = AppInfo.getApplication().getContentResolver();
        InputStream inputStream = resolver.openInputStream(fileUri);
        String strResult = null;
        if (inputStream != null) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = ImgUtils.compressStream(fileUri, inputStream, maxFileSize);
                byte[] bytes = byteArrayOutputStream.toByteArray();
                // Base64.DEFAULT inserts line breaks into the encoded string.
                strResult = Base64.encodeToString(bytes, Base64.DEFAULT);
            } finally {
                inputStream.close();
            }
        }
        return strResult;
    }

    /**
     * 返回类型
     */
    public static class Result {
        public static final int SUCCESS = 1;
        public static final int PART_SUCCESS = 2;
        public static final int FAIL = 0;
        /**
         * One of SUCCESS, PART_SUCCESS or FAIL, set once all tasks have resolved.
         */
        public int code;
        /**
         * Same length and order as the input URIs. An entry stays null if its task threw.
         */
        public String[] urls;
    }

    /**
     * Every method except onStart is posted to the UI thread.
     */
    public interface Callback {
        void onStart();
        void onProgress(int resolveNum, int total);
        void onFinish(Result result);
    }

}
