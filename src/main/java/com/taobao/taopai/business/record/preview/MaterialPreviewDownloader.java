/*
 * Downloads one preview material file per apply call while a progress dialog shows the percentage,
 * then reports the result to an IDownloadCallback tagged with the material type. apply records the
 * type, removes any cached copy of the file, starts a MaterialDownloadTask that calls back into
 * this object, and shows the dialog. The success and failure callbacks dismiss the dialog before
 * forwarding, and cancel dismisses it and stops the current task.
 */
package com.taobao.taopai.business.record.preview;

import android.content.Context;

import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.download.MaterialDownloadTask;
import com.taobao.taopai.material.filecache.MaterialFileHelper;
import com.taobao.taopai.material.request.materialfile.IMaterialFileListener;

import java.io.File;

/**
 * 下载预览所需的素材文件，并展示加载进度
 *
 */
class MaterialPreviewDownloader implements IMaterialFileListener{

    private String mBizLine;
    /**
     * Set by each apply call and read by the download callbacks, so results always carry the type
     * of the most recent apply call.
     */
    private int mMaterialType;
    private IDownloadCallback mCallback;
    private MaterialDownloadTask mDownloadTask;
    private ProgressDialog mProgressDialog;

    public interface IDownloadCallback {
        void onSuccess(int materialType, String materialId, String materialPath);
        void onFail(int materialType, String materialId);
    }

    public MaterialPreviewDownloader(Context context, String bizLine, IDownloadCallback callback) {
        mBizLine = bizLine;
        mCallback = callback;
        // MaterialCenter is initialised for this business line here, before apply can start any
        // download task.
        MaterialCenter.init(context, bizLine);
        mProgressDialog = new ProgressDialog(context);
    }

    public void apply(int materialType, String materialId, String materialUrl) {
        mMaterialType = materialType;
        mDownloadTask = new MaterialDownloadTask(this);

        // Any file already cached for this id and url is deleted first, so the download starts
        // without an earlier copy in place.
        File cacheFile = new File(MaterialFileHelper.getCacheFilePath(materialId, 1, materialUrl));
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        mDownloadTask.start(mBizLine, materialId, materialUrl, 1, false);
        showLoading();
    }

    public void cancel() {
        //关闭 loading 提示，并取消下载请求。
        mProgressDialog.dismiss();
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
        }
    }

    private void showLoading(){
        mProgressDialog.setMessage("加载中...");
        mProgressDialog.show();
    }

    @Override
    public void onSuccess(String materialId, String filePath) {
        mProgressDialog.dismiss();
        mCallback.onSuccess(mMaterialType, materialId, filePath);
    }

    @Override
    public void onProgress(String materialId, int progress) {
        // Progress is shown as a percentage, so a callback with progress 42 shows 加载中..42%.
        mProgressDialog.setMessage("加载中.." + progress + "%");
    }

    @Override
    public void onFail(String materialId, String errorCode, String errorMsg) {
        mProgressDialog.dismiss();
        mCallback.onFail(mMaterialType, materialId);
    }
}
