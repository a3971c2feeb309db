/*
 * Tracks a single upload: its status, percent progress and final URL. It receives the OSS SDK's
 * progress, completion and retry callbacks and forwards changes to an optional IUploaderListener.
 * Status changes other than progress ticks go through updateStatus, which sets the field, writes
 * the row keyed by getOssUrl() and then notifies the listener. OSSUploader creates instances and
 * fills fileBytes and ossTask, and each instance hands itself to OSSMonitorCache on construction.
 */
package com.tmall.mmaster2.mbase.uploader;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.callback.OSSRetryCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderDao;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderDatabase;
import com.tmall.mmaster2.mbase.db.pic.PicUploaderEntity;
import com.tmall.mmaster2.mbase.log.Log;

public class OSSUploaderMonitor implements
        OSSProgressCallback<PutObjectRequest>,
        OSSCompletedCallback<PutObjectRequest, PutObjectResult>,
        OSSRetryCallback {

    private static final String TAG = "OSSUploaderMonitor";

    // IDLE;UPLOADING;SUCCESS;FAIL;
    public static final int OSS_UPLOADER_STATUS_IDLE = -1;
    public static final int OSS_UPLOADER_STATUS_UPLOADING = 0;
    public static final int OSS_UPLOADER_STATUS_SUCCESS = 1;
    public static final int OSS_UPLOADER_STATUS_FAIL = 2;

    // 当进度发生变化的时候
    public final static String OSS_UPLOADER_CHANGED_PROGRESS = "oss.uploader.progress";

    // 当上传成功
    public final static String OSS_UPLOADER_CHANGED_SUCCESS = "oss.uploader.success";

    // 失败
    public final static String OSS_UPLOADER_CHANGED_FAIL = "oss.uploader.fail";

    private final String fileName;
    private final Uri originUri;

    /**
     * May be null or empty until getOssUrl() fills it in.
     */
    private String ossUrl;

    /**
     * Set only in onSuccess; null until then.
     */
    private String url;
    /**
     * Whole percent, 0 to 100 when the sizes reported are consistent.
     */
    int progress;
    private int status = OSS_UPLOADER_STATUS_IDLE;

    /**
     * Processed content written by OSSUploader.upload before _upload reads it.
     */
    byte[] fileBytes;
    /**
     * Null until _upload starts the put, so cancel() before then does nothing.
     */
    OSSAsyncTask<PutObjectResult> ossTask;

    /**
     * 仅有 OSSUploader 可以创建对象;
     *
     * @param fileName
     * @param originUri
     * @param ossUrl
     */
    OSSUploaderMonitor(final String fileName, final Uri originUri, final String ossUrl) {
        this.fileName = fileName;
        this.originUri = originUri;
        this.ossUrl = ossUrl;
        // Registration happens here, so each monitor is handed to the cache as soon as it exists.
        OSSMonitorCache.instance().add(this);
    }

    public int getProgress() {
        return progress;
    }

    public boolean isIdle() {
        return status == OSS_UPLOADER_STATUS_IDLE;
    }

    public boolean isInProgress() {
        return status == OSS_UPLOADER_STATUS_UPLOADING;
    }

    public boolean isSuccess() {
        return status == OSS_UPLOADER_STATUS_SUCCESS;
    }

    public boolean isFail() {
        return status == OSS_UPLOADER_STATUS_FAIL;
    }

    public String getFileName() {
        return fileName;
    }

    public Uri getOriginUri() {
        return originUri;
    }

    public String getOssUrl() {
        if (TextUtils.isEmpty(ossUrl)) {
            ossUrl = String.format("msf-file://msf-local-image/%s", fileName);
        }
        return ossUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Holds one listener; setting another replaces the previous one.
     */
    public void setUploaderListener(IUploaderListener uploaderListener) {
        this.uploaderListener = uploaderListener;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////
    /////    通过回调才通知
    /////     - 进度变化;
    /////     - 上传完成;
    /////     - 失败
    /////
    private IUploaderListener uploaderListener;

    /**
     * Maps a status to the matching listener method; the idle value and unknown values notify
     * nothing, and nothing happens without a listener.
     */
    public void performUploaderListenerCallback(int processUploadStatus) {
        if (uploaderListener == null)
            return;

        switch (processUploadStatus){
            case OSS_UPLOADER_STATUS_UPLOADING:
                uploaderListener.onProgress(this);
                break;
            case OSS_UPLOADER_STATUS_SUCCESS:
                Log.d(TAG,"onSuccess:" + "uploaderListener != null");
                uploaderListener.onSuccess(this);
                break;
            case OSS_UPLOADER_STATUS_FAIL:
                uploaderListener.onFail(this);
                break;
            default:
        }
    }

    public interface IUploaderListener {
        void onProgress(OSSUploaderMonitor uploaderMonitor);

        void onSuccess(OSSUploaderMonitor uploaderMonitor);

        void onFail(OSSUploaderMonitor uploaderMonitor);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////
    /////    可操作上传
    /////


    public boolean isFinished() {
        // True once the upload has either succeeded or failed, whichever was last recorded.
        return status == OSS_UPLOADER_STATUS_SUCCESS || status == OSS_UPLOADER_STATUS_FAIL;
    }

    /**
     * Cancels only a started task that is not already cancelled or completed.
     */
    public void cancel() {
        if (ossTask != null && !ossTask.isCanceled() && !ossTask.isCompleted()) {
            ossTask.cancel();
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////
    /////    播报事件
    /////

    @Override
    public void onProgress(final PutObjectRequest putObjectRequest, final long currentSize,
                           final long totalSize) {
        // Integer percent, e.g. 512 of 2048 bytes gives 25.
        long innerProgress = currentSize * 100 / totalSize;

        Log.d(TAG, "onProgress:" + currentSize + "/" + totalSize + ",percent:" + innerProgress);

        progress = (int) innerProgress;
        // Set directly instead of through updateStatus, so progress ticks do not write to the
        // database.
        status = OSS_UPLOADER_STATUS_UPLOADING;

        performUploaderListenerCallback(OSS_UPLOADER_STATUS_UPLOADING);
    }

    @Override
    public void onSuccess(final PutObjectRequest putObjectRequest, final PutObjectResult putObjectResult) {
        Log.d(TAG, "onSuccess:" + fileName);

        // Protocol-relative URL of bucket, host and object key, e.g. key "msf-files/ab.jpg" gives
        // "//msf-app-bucket01.oss-cn-hangzhou.aliyuncs.com/msf-files/ab.jpg". It is set before
        // updateStatus so the database row stores it.
        url = String.format("//%s.%s/%s", OSSUploader.OSS_BUCKET_NAME, OSSUploader.OSS_ENDPOINT_HOST, putObjectRequest.getObjectKey());
        updateStatus(OSS_UPLOADER_STATUS_SUCCESS);
    }

    @Override
    public void onFailure(final PutObjectRequest putObjectRequest, final ClientException e, final ServiceException e1) {
        Log.d(TAG, "onFail:" + fileName);
        if (e != null) {
            e.printStackTrace();
        }

        if (e1 != null) {
            e1.printStackTrace();
        }
        // Client and service exceptions are only logged; the fail status raises the row's
        // failCount.
        updateStatus(OSS_UPLOADER_STATUS_FAIL);
    }

    @Override
    public void onRetryCallback() {
        // Retries are only logged; status and progress are unchanged.
        Log.d(TAG, "onRetryCallback:" + fileName);
    }


    /**
     * Order matters: the in-memory status is set first, then the database row, so a listener sees
     * both already updated.
     */
    public void updateStatus(int status) {

        this.status = status;

        updateDBState(status);

        performUploaderListenerCallback(status);
    }

    /**
     * An existing row takes the new state, with failCount raised on failure and url copied on
     * success. When no row exists, a new one is inserted with the current time and the uploading
     * state, whatever status was passed.
     */
    protected void updateDBState(int status) {
        // 保存记录到DB
        PicUploaderDao dao = PicUploaderDatabase.getInstance(AppInfo.getApplication()).getPicUploaderDao();
        PicUploaderEntity data = dao.getPic(getOssUrl());
        if (data != null) {
            data.state = status;
            if (status == OSS_UPLOADER_STATUS_FAIL) {
                data.failCount++;
            }
            if (status == OSS_UPLOADER_STATUS_SUCCESS) {
                data.url = this.url;
            }
            dao.updatePic(data);
        } else {
            data = new PicUploaderEntity();
            data.time = System.currentTimeMillis();
            data.ossUrl = getOssUrl();
            data.fileName = getFileName();
            data.originUri = getOriginUri().toString();
            data.state = OSS_UPLOADER_STATUS_UPLOADING;
            data.url = null;
            dao.insert(data);
        }
    }

}
