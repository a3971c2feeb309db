/*
 * Collects a hand-drawn signature, checks it, writes it as a PNG under the app's private files
 * directory and uploads it with OSSUploader. On success it returns the uploaded URL to the calling
 * activity in a "url" extra and finishes. The imageFile field links save() to the success
 * callback, which deletes the local file. The wait dialog opened in save() is closed in both the
 * success and the failure callbacks.
 */
package com.tmall.mmaster2.debug;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.tmall.mmaster2.activity.BaseActivity;
import com.tmall.mmaster2.databinding.ActivityHandWriteDemoBinding;
import com.tmall.mmaster2.mbase.uploader.OSSUploader;
import com.tmall.mmaster2.mbase.uploader.OSSUploaderMonitor;
import com.tmall.mmaster2.mbase.utils.ImageStreamProcess;
import com.tmall.mmaster2.utils.ImgUtils;
import com.tmall.mmaster2.widget.hand.HandWriteView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HandWriteDemoActivity extends BaseActivity {

    private ActivityHandWriteDemoBinding binding;
    private HandWriteView handWriteView;
    /**
     * Last PNG written by save(). Each save replaces it, and onSuccess deletes the file once the
     * upload is done.
     */
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHandWriteDemoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        handWriteView = binding.viewHand;
        binding.btnSave.setOnClickListener(v -> {
            save();
            AESAutoLogHelper.trackViewOnClick(v);
        });
        binding.btnClear.setOnClickListener(v -> {
            handWriteView.clear();
            AESAutoLogHelper.trackViewOnClick(v);
        });
    }

    private void save() {
        // Rejected before the wait dialog opens, so nothing needs hiding on this path.
        if (!handWriteView.isValid()) {
            Toast.makeText(this, "签名无效(签名区域过小或没签名)", Toast.LENGTH_SHORT).show();
            return;
        }
        showWaitDialog();
        Bitmap bitmap = handWriteView.getBitmap();
        // The timestamp has one-second resolution, so two saves within the same second write to
        // the same file name.
        String fileName = "msf" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
        imageFile = new File(ImgUtils.checkDirPath(getFilesDir().getAbsolutePath()), fileName);
        ImgUtils.saveBitmapAsPng(bitmap, imageFile);
        Uri uri = ImgUtils.getPhotoUri(imageFile, fileName);
        OSSUploader.instance().upload(uri, null, null, new ImageStreamProcess(uri, 0))
                .setUploaderListener(imagesUploaderListener);
    }

    private final OSSUploaderMonitor.IUploaderListener imagesUploaderListener = new OSSUploaderMonitor.IUploaderListener() {
        @Override
        public void onProgress(OSSUploaderMonitor monitor) {

        }

        @Override
        public void onSuccess(OSSUploaderMonitor monitor) {
            hideWaitDialog();
            if (imageFile != null) {
                try {
                    imageFile.delete();
                } catch (Exception ignored) {
                }
            }
            Intent intent = new Intent();
            String url = monitor.getUrl();
            intent.putExtra("url", url.startsWith("http") ? url : "https:" + url);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onFail(OSSUploaderMonitor monitor) {
            // The local file is kept and the activity stays open, so the user can press save
            // again.
            hideWaitDialog();
        }
    };

}
