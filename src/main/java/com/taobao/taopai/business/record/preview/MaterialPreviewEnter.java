/*
 * Starts a preview download for the material described in TaopaiParams and, once the file arrives,
 * applies it to the RecorderModel with a template applier chosen by material type. start creates a
 * MaterialPreviewDownloader with this object as its callback and records the start time. onSuccess
 * posts the apply through UIPoster after a delay, and onFail may show a toast with the material
 * name. onDestroy drops the model and cancels the downloader, and any success after that is
 * ignored.
 */
package com.taobao.taopai.business.record.preview;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.thread.UIPoster;

/**
 * 功能描述：业务方获取了素材的url后，调用 MaterialPreviewEnter.start() 下载素材文件，下载完成后注入到录制中。
 */
public class MaterialPreviewEnter implements MaterialPreviewDownloader.IDownloadCallback {

    private TaopaiParams mTaopaiParams;
    private Context mContext;
    private RecorderModel mRecorderModel;

    private MaterialPreviewDownloader mDownloader;
    /**
     * Wall-clock start of the download, set by start; while it is still 0 the elapsed time counts
     * as 0 and the full 500 ms delay is used.
     */
    private long startDownloadTime;

    public MaterialPreviewEnter(Context context, RecorderModel recorderModel, TaopaiParams taopaiParams) {
        mContext = context;
        mRecorderModel = recorderModel;
        mTaopaiParams = taopaiParams;
    }

    public void start() {
        mDownloader = new MaterialPreviewDownloader(mContext, mTaopaiParams.bizLine, this);
        //记录开始下载的时间
        startDownloadTime = System.currentTimeMillis();
        mDownloader.apply(mTaopaiParams.mMaterialType, mTaopaiParams.materialId, mTaopaiParams.mMaterialUrl);
    }


    @Override
    public void onSuccess(int materialType, String materialId, String materialPath) {
        // A null model means onDestroy has run, so the downloaded file is not applied.
        if (mRecorderModel == null) {
            return;
        }
        try {
            //耗时不足500ms时补足到500ms再应用，否则延迟150ms应用。
            long elapsedTime = startDownloadTime > 0 ? (System.currentTimeMillis() - startDownloadTime) : 0;
            // Example: a download that finished 200 ms after start is applied 300 ms later, and
            // one that took 800 ms is applied after 150 ms.
            if (elapsedTime < 500) {
                UIPoster.postDelayed(() -> applyMaterial(materialType, materialId, materialPath), 500 - elapsedTime);
            } else {
                UIPoster.postDelayed(() -> applyMaterial(materialType, materialId, materialPath), 150);
            }
        } catch (Throwable throwable) {
            // If posting throws, the material is applied directly on the calling thread instead.
            applyMaterial(materialType, materialId, materialPath);
        }
    }

    @Override
    public void onFail(int materialType, String materialId) {
        if (TextUtils.isEmpty(mTaopaiParams.mMaterialName)) {
            return;
        }
        //仅title存在时才进行的提示，否则不提示
        ToastUtil.toastLongShow(mContext, mTaopaiParams.mMaterialName + "自动加载失败，请点开道具重新选择");
    }

    public void onDestroy() {
        mRecorderModel = null;
        if (mDownloader != null) {
            mDownloader.cancel();
        }
    }

    private void applyMaterial(int materialType, String materialId, String materialPath) {
        if (mRecorderModel == null) {
            return;
        }
        // Cancelling here dismisses the progress dialog; this method is only reached from
        // onSuccess, so the download has already completed.
        if (mDownloader != null) {
            mDownloader.cancel();
        }
        switch (materialType) {
            case 2:
            case 4:
            case 5:
            case 6:
            case 105:
                new StickerTemplateApply().apply(mRecorderModel, materialId, materialPath);
                showApplySuccess();
                break;
            case 1:
                new FilterTemplateApply().apply(mRecorderModel, materialId, materialPath);
                showApplySuccess();
                break;
            case 101:
                new FunnyTemplateApply(mContext).apply(mRecorderModel, materialId, materialPath);
                // Type 101 returns without the success hook that the sticker and filter cases
                // call.
                return;
            default:
                // Any other type is not applied; only a toast is shown.
                ToastUtil.toastLongShow(mContext, "暂时不支持该类型的素材预览");
        }

    }

    private void showApplySuccess() {
    }


}
