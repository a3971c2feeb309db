/*
 * Crop screen. It gets its image either from a bitmap held by Runtime (when "RUNTIME_BITMAP" is
 * true) or by loading "IMAGE_PATH" through Pissarro's image loader. It then shows the image in a
 * PissarroCropView, fixing the crop ratio when the config has a positive one. On confirm, the
 * cropped bitmap either goes to ImageMultipleEditActivity through Runtime, when
 * FlowUtils.hasUnityEffect() is true, or is saved by SaveImageTask, after which the screen
 * finishes with RESULT_OK. An OK result from the edit screen is passed on, and onDestroy releases
 * the clip bitmap through Runtime.
 */
package com.taobao.android.pissarro.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.android.pissarro.crop.view.PissarroCropView;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.task.SaveImageTask;
import com.taobao.android.pissarro.util.BitmapSizeUtil;
import com.taobao.android.pissarro.util.Constants;
import com.taobao.android.pissarro.util.FlowUtils;
import com.taobao.android.pissarro.util.Utils;

/**
 * 图片裁剪，支持比例裁剪
 */
public class ImageClipActivity extends AppCompatActivity {
    private static final String TAG = "ImageClipActivity";

    private PissarroCropView mCropView;
    
    /**
     * Read from the Pissarro singleton when the Activity is constructed, before onCreate runs.
     */
    private Config mConfig = Pissarro.instance().getConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTheme(R.style.Theme_AppBase_Light);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_image_clip_activity);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        // Must precede loading, because setupView assigns mCropView, which both branches below
        // use.
        setupView();

        boolean runtime = getIntent().getBooleanExtra("RUNTIME_BITMAP", false);
        if (runtime) {
            //获取静态存储的Bitmap
            Bitmap bitmap = Runtime.getCaptureBitmap();

            // With no stored bitmap there is nothing to crop, so the screen closes without setting
            // a result.
            if (bitmap == null) {
                Log.e(TAG, "no runtime bitmap");
                finish();
                return;
            }

            mCropView.getCropImageView().setImageBitmap(bitmap);
        } else {
            String path = getIntent().getStringExtra("IMAGE_PATH");
            if (TextUtils.isEmpty(path)) {
                finish();
                return;
            }

            // The decoded image is capped at this size through the loader's override option.
            BitmapSize size = BitmapSizeUtil.getLoadedBitmapSize(this);

            ImageOptions options  = new ImageOptions.Builder().override(size.getWidth(), size.getHeight()).build();

            final View contentView = findViewById(android.R.id.content);
            // The content view stays disabled while loading. onSuccess re-enables it, and
            // onFailure finishes instead.
            contentView.setEnabled(false);

            Pissarro.getImageLoader().display(path, options, new ImageLoaderListener() {
                @Override
                public void onSuccess(ImageResult result) {
                    // Relies on the loader returning a BitmapDrawable, because the cast has no
                    // fallback.
                    Bitmap bitmap = ((BitmapDrawable) result.getDrawable()).getBitmap();

                    mCropView.getCropImageView().setImageBitmap(bitmap);
                    contentView.setEnabled(true);
                }

                @Override
                public void onFailure() {
                    finish();
                }
            });
        }
    }

    private void setupView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.pissarro_gray));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.pissarro_clip));
        Drawable drawable = toolbar.getNavigationIcon();
        if (drawable != null) {
            drawable.setColorFilter(getResources().getColor(R.color.pissarro_gray), PorterDuff.Mode.SRC_ATOP);
        }

        mCropView = (PissarroCropView) findViewById(R.id.cropview);

        AspectRatio ratio = mConfig.getAspectRatio();
        if (ratio != null && ratio.getAspectRatioX() > 0 && ratio.getAspectRatioY() > 0) {
            // fixed aspect ratio: freestyle crop off
            mCropView.getOverlayView().setFreestyleCropMode(0);
            // The 1.0f factor forces float division: a 16:9 ratio gives about 1.78, where integer
            // division would give 1.
            mCropView.getCropImageView().setTargetAspectRatio(ratio.getAspectRatioX() * 1.0f / ratio.getAspectRatioY());
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }

        ((TextView) findViewById(R.id.ensure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The usage flag is set before the null check, so it is recorded even when no
                // bitmap comes back.
                Constants.Statictis.setIsUsageCut(true);
                Bitmap bitmap = mCropView.getCroppedBitmap();

                // A null crop leaves the screen open and does nothing beyond tracking.
                if (bitmap == null) {
                    AESAutoLogHelper.trackViewOnClick(view);
                    return;
                }

                if (FlowUtils.hasUnityEffect()) {
                    // The bitmap travels through the static Runtime holder, not the Intent. The
                    // "RUNTIME_BITMAP" extra tells the edit screen to read it from there.
                    Runtime.setClipBitmap(bitmap);
                    Intent intent = new Intent(ImageClipActivity.this, ImageMultipleEditActivity.class);
                    intent.putExtra("RUNTIME_BITMAP", true);
                    startActivityForResult(intent, 135);
                } else {
                    new SaveImageTask(ImageClipActivity.this) {
                        @Override
                        protected void onPostExecute(String path) {
                            super.onPostExecute(path);
                            Utils.sendCompleteBroadcast(ImageClipActivity.this, path);
                            Utils.copyFileToDownloads(ImageClipActivity.this, path);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }.execute(bitmap);
                }

                AESAutoLogHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen without a result, and the event still goes on to
        // super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the edit screen (request 135) closes this screen with OK. Any
        // other result leaves it open for another crop.
        if (resultCode == RESULT_OK && requestCode == 135) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the clip bitmap held by Runtime before the Activity is torn down.
        Runtime.recycleClip();

        super.onDestroy();
    }
}
