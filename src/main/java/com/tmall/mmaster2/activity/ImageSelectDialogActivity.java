/*
 * Shows a sheet offering album, camera and cancel, opens the image picker service with a config
 * built from the launching intent's extras, turns the picked file paths into URIs, uploads them
 * with BatchImageUploader, returns the outcome to the caller and finishes. Every outcome goes back
 * as RESULT_OK with a "code" extra of SUCCESS, CANCEL or UPLOAD_FAILED and a "urls" extra that is
 * null for both failure codes. initBundleData has to run before initData and before any picker
 * opens, since both read the flags it sets. While an upload runs, isShowDialog makes the back key
 * do nothing, and the chooser panel is hidden behind a loading view.
 */
package com.tmall.mmaster2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.external.ServiceImpl;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.ActivityImageSelectDialogBinding;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.network.async.BatchImageUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持指定最大上传张数，默认9张
 * 支持设置是否支持多选
 * 支持拍照和相册选择
 * 选择完成后上传图片，并返回上传结果，关闭窗口
 */
public class ImageSelectDialogActivity extends BaseActivity {

    private static final String TAG = "ImageSelectDialog";
    private ActivityImageSelectDialogBinding binding;

    /**
     * These defaults hold only when there is no launching intent; otherwise initBundleData
     * replaces them, and there the multipleSelection extra defaults to true, not false.
     */
    private boolean hideGalleryPick = false;
    private boolean hideCameraPick = false;
    private boolean square = false;
    private boolean multipleSelection = false;
    private int maxSelect = 9;
    /**
     * Passed unchanged to BatchImageUploader.execute; 0 is used when the extra is absent.
     */
    private int maxSize = 0;
    private IService mPissarro;
    /**
     * One builder is reused for every picker launch; buildConfig sets each flag again before each
     * build.
     */
    private Config.Builder mBuilder = new Config.Builder();

    private List<Image> mCheckImages;
    private BatchImageUploader batchImageUploader = null;
    /**
     * Receives the picker result for both album and camera; a null or empty list is handled the
     * same way as a cancel.
     */
    private Callback mCallback = new Callback() {
        @Override
        public void onComplete(List<Image> images) {
            mCheckImages = images;
            if (mCheckImages != null && mCheckImages.size() > 0) {
                List<Uri> newImageUris = new ArrayList<>();
                for (Image image : mCheckImages) {
                    // Images with an empty path are skipped, so the array handed to executeUpload
                    // can be shorter than the picked list.
                    if (!TextUtils.isEmpty(image.getPath())) {
                        Uri uri = null;
                        // From API 24 on, a FileProvider content URI is built with the authority
                        // made of the package name plus ".fileprovider"; older versions use a
                        // plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // 适配AndroidN
                            uri = FileProvider.getUriForFile(ImageSelectDialogActivity.this, AppInfo.getPackageName() + ".fileprovider", new File(image.getPath()));
                        } else {
                            uri = Uri.fromFile(new File(image.getPath()));
                        }
                        if (uri != null) {
                            newImageUris.add(uri);
                        }
                    }
                }
                // toArray fills this exactly sized array, e.g. three usable paths give a Uri[3].
                Uri[] fileUris = new Uri[newImageUris.size()];
                executeUpload(newImageUris.toArray(fileUris));
            } else {
                sendFailResult("CANCEL");
            }
        }

        @Override
        public void onCancel() {
            sendFailResult("CANCEL");
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityImageSelectDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initBundleData();
        initData();
    }

    /**
     * Reads the picker options from the intent; with no intent, the field defaults stay in place.
     */
    private void initBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            hideGalleryPick = intent.getBooleanExtra("hideGalleryPick", false);
            hideCameraPick = intent.getBooleanExtra("hideCameraPick", false);
            square = intent.getBooleanExtra("square", false);
            multipleSelection = intent.getBooleanExtra("multipleSelection", true);
            maxSelect = intent.getIntExtra("maxSelect", 9);
            maxSize = intent.getIntExtra("maxSize", 0);
        }
    }

    /**
     * Both picker buttons call buildConfig at click time and share mCallback, so album and camera
     * results take the same upload path.
     */
    private void initData() {
        mPissarro = new ServiceImpl(this);
        binding.tvGallery.setOnClickListener(view -> {
            mPissarro.openAlbum(buildConfig(), mCallback);
            AESAutoLogHelper.trackViewOnClick(view);
        });
        binding.tvCamera.setOnClickListener(view -> {
            mPissarro.openCamera(buildConfig(), mCallback);
            AESAutoLogHelper.trackViewOnClick(view);
        });
        binding.tvCancel.setOnClickListener(view -> {
            sendFailResult("CANCEL");
            AESAutoLogHelper.trackViewOnClick(view);
        });
        // The shared divider goes as soon as either option is hidden, so it stays only when both
        // rows are shown.
        if (hideGalleryPick) {
            binding.tvGallery.setVisibility(View.GONE);
            findViewById(R.id.bottom_line).setVisibility(View.GONE);
        }
        if (hideCameraPick) {
            binding.tvCamera.setVisibility(View.GONE);
            findViewById(R.id.bottom_line).setVisibility(View.GONE);
        }
    }

    /**
     * Multiple mode is chosen when either condition holds; e.g. multipleSelection false with
     * maxSelect 3 still gives a multi-select picker capped at 3. Only multipleSelection false with
     * maxSelect 1 or less gives single mode, and then no cap is set.
     */
    private Config buildConfig() {
        // 配置图片选择器
        if (multipleSelection || maxSelect > 1) {
            mBuilder.setMultiple(true);
            mBuilder.setMaxSelectCount(maxSelect);
        } else {
            mBuilder.setMultiple(false);
        }
        // 默认不提供编辑功能
        mBuilder.setEnableMosaic(false);
        mBuilder.setEnableClip(false);
        mBuilder.setEnableFilter(false);
        mBuilder.setEnableGraffiti(false);
        mBuilder.setEnableSticker(false);
        mBuilder.setEnablePosture(false);
        return mBuilder.build();
    }

    private void sendFailResult(String firstFailCode) {
        doSendResult(null, firstFailCode);
    }

    /**
     * Success and failure both report RESULT_OK, so callers tell them apart by the "code" extra;
     * the fade override comes after finish so it applies to this exit.
     */
    private void doSendResult(String[] urls, String code) {
        Intent intent = new Intent();
        intent.putExtra("urls", urls);
        intent.putExtra("code", code);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void sendSuccessResult(String[] urls) {
        doSendResult(urls, "SUCCESS");
    }

    /**
     * Clears and drops any earlier uploader so at most one is held; once the field is null,
     * further calls do nothing.
     */
    private void clearBatchImageUploader() {
        if (batchImageUploader != null) {
            batchImageUploader.clear();
            batchImageUploader = null;
        }
    }

    /**
     * 执行上传
     */
    private void executeUpload(Parcelable[] fileUris) {
        // An uploader left from an earlier pick is cleared before the new one starts.
        clearBatchImageUploader();
        batchImageUploader = new BatchImageUploader();
        batchImageUploader.execute(fileUris, maxSize, new BatchImageUploader.Callback() {

            @Override
            public void onStart() {
                // The tip starts at 0 of the URI count; onProgress then replaces it with the
                // uploader's position and total.
                binding.loading.setTip("上传中（0/" + fileUris.length + "）");
                showUploading();
            }

            @Override
            public void onProgress(int uploadPosition, int total) {
                Log.d(TAG, "上传中（" + uploadPosition + "/" + total + "）");
                binding.loading.setTip("上传中（" + uploadPosition + "/" + total + "）");
            }

            @Override
            public void onFinish(BatchImageUploader.Result result) {
                hideUploading();
                // Code 1 returns the URLs; code 2 shows a long toast for partial success and then
                // also returns as SUCCESS; any other code reports UPLOAD_FAILED with no URLs.
                if (result.code == 1) {
                    sendSuccessResult(result.urls);
                } else if (result.code == 2) {
                    // 部分上传成功
                    Toast.makeText(ImageSelectDialogActivity.this, getString(R.string.activity_camera_part_success), Toast.LENGTH_LONG).show();
                    sendSuccessResult(result.urls);
                } else {
                    sendFailResult("UPLOAD_FAILED");
                }
            }

        });
    }

    /**
     * True only between showUploading and hideUploading; onKeyDown reads it to ignore back presses
     * during an upload.
     */
    private boolean isShowDialog;
    private void showUploading() {
        isShowDialog = true;
        // The chooser panel becomes invisible and the root background transparent so only the
        // loading view shows; hideUploading does not restore them, because every onFinish branch
        // then sends a result and finishes.
        binding.llMain.setVisibility(View.INVISIBLE);
        findViewById(R.id.root).setBackgroundColor(getResources().getColor(R.color.transparent));
        binding.loading.setVisibility(View.VISIBLE);
    }

    private void hideUploading() {
        isShowDialog = false;
        binding.loading.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: outside an upload it cancels and closes, and during an upload
        // it does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isShowDialog) {
                sendFailResult("CANCEL");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        release();
    }
    private void release() {
        // The uploader is cleared only when the activity is finishing, so a plain pause leaves a
        // running upload alone; the second call from onDestroy finds the field already null.
        if (isFinishing()) {
            clearBatchImageUploader();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
        // The picker service exists only once initData has run, hence the null check.
        if (mPissarro != null) {
            mPissarro.onDestory();
        }
    }

}
