/*
 * Reads the image behind a content URI, compresses it and Base64-encodes it, uploads the string
 * through UploadPicModel, and posts a TaskResult to the caller's Handler. It does this on the
 * background thread. doInBackground takes only the first TaskParam and passes it to
 * convertPhoto2String. It calls upload only when a string came back. The Handler and message code
 * given to the constructor decide where the result arrives and under which what-value.
 */
package com.tmall.mmaster2.network.async;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.tmall.mmaster2.network.model.UploadPicModel;
import com.tmall.mmaster2.network.publicRequest.ResultSdk;
import com.tmall.mmaster2.utils.ImgUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class UploadAsyncTask extends AsyncTask<UploadAsyncTask.TaskParam, Void, Void> {

    /**
     * Values for TaskResult.code. A failure while reading the image maps to ERROR_URI_TO_STRING,
     * and a failed server reply maps to ERROR_UPLOAD_FAIL.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR_URI_TO_STRING = 1;
    public static final int ERROR_UPLOAD_FAIL = 2;

    /**
     * Input for one run: the image URI, the resolver used to open it, and the size limit handed to
     * ImgUtils.compressStream.
     */
    public static class TaskParam {
        public Uri fileUri;
        public int maxSize;
        public ContentResolver contentResolver;
    }

    public static class TaskResult {
        /**
         * Starts as SUCCESS and is only overwritten on failure. If openInputStream returns null,
         * nothing is uploaded, yet the receiver sees SUCCESS with a null url.
         */
        public int code = SUCCESS;
        public String url;
    }

    private Handler handler;
    /**
     * Copied into Message.what so the receiving Handler can tell this result apart from its other
     * messages.
     */
    private int message;

    public UploadAsyncTask(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    protected Void doInBackground(TaskParam... args) {
        TaskResult taskResult = new TaskResult();
        // Extra params passed to execute are ignored.
        TaskParam taskParam = args[0];

        String base64String = null;
        try {
            base64String = convertPhoto2String(taskParam);
        } catch (Exception e) {
            taskResult.code = ERROR_URI_TO_STRING;
        }
        if (base64String != null) {
            ResultSdk<String> rs = UploadPicModel.getInstance().upload(base64String);
            if (rs.isSuccess()) {
                taskResult.url = rs.getObject();
            } else {
                taskResult.code = ERROR_UPLOAD_FAIL;
            }
        }

        // The message is sent on every path, failures included, so the receiver must check code
        // before reading url.
        Message msg = new Message();
        msg.what = message;
        msg.obj = taskResult;
        handler.sendMessage(msg);
        return null;
    }

    private String convertPhoto2String(TaskParam taskParam) throws Exception {
        String base64String = null;
        // openInputStream may return null. The method then returns null without throwing, and the
        // upload is skipped.
        InputStream is = taskParam.contentResolver.openInputStream(taskParam.fileUri);
        if (is != null) {
            try {
                ByteArrayOutputStream os = ImgUtils.compressStream(is, taskParam.maxSize);
                base64String = Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
            } finally {
                is.close();
            }
        }
        return base64String;
    }
}
