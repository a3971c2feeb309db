/*
 * A demo screen that gathers picker and editor options into one shared Config.Builder and launches
 * the IService camera, album, camera-or-album or edit flow with a Config built at tap time. Radio
 * groups and check boxes write to the builder the moment they change. Text fields are read only
 * inside buildConfig, so their values take effect at the next launch. The shared callback keeps
 * the returned images, and the edit button (first image) and preview button (all images) reuse
 * them. onDestroy passes the shutdown on to the service.
 */
package com.taobao.android.pissarro;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.taobao.android.pissarro.album.ImagePreviewActivity;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.external.ServiceImpl;
import com.taobao.android.pissarro.util.Collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An Activity that show how to use pissarro SDK.
 */

public class MainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{

    /**
     * One builder lives for the whole Activity, so settings pile up across launches. A value set
     * once, such as an aspect ratio or bitmap size, stays in later configs even after its text
     * field is cleared.
     */
    private Config.Builder mBuilder = new Config.Builder();

    private EditText mEditHeight;
    private EditText mEditMultiMax;
    private EditText mEditRatioX;
    private EditText mEditRatioY;
    private EditText mEditWidth;
    private EditText mEditStickerCount;
    private EditText mEditStickerIds;

    private IService mPissarro;

    private TextView mTextView;
    /**
     * Null until the first onComplete. Each completion replaces it, and a cancel leaves the
     * previous list in place.
     */
    private List<Image> mCheckImages;

    /**
     * Shared by every launch. onComplete prints the list's toString and stores it. onCancel only
     * shows a toast.
     */
    private Callback mCallback = new Callback() {
        @Override
        public void onComplete(List<Image> images) {
            mTextView.setText(images.toString());
            mCheckImages = images;
        }

        @Override
        public void onCancel() {
            Toast.makeText(MainActivity.this, "cancel", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_activity_main);

        setupView();

        // Starts with all six editing features enabled, whatever the layout's check boxes show. A
        // box changes the builder only when it is toggled.
        mBuilder.setEnableMosaic(true);
        mBuilder.setEnableClip(true);
        mBuilder.setEnableFilter(true);
        mBuilder.setEnableGraffiti(true);
        mBuilder.setEnableSticker(true);
        mBuilder.setEnablePosture(true);
        // Each click handler below calls buildConfig at click time, so the Config reflects the
        // widgets as they are at that moment.
        mPissarro = new ServiceImpl(this);

        ((Button) findViewById(R.id.camera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPissarro.openCamera(buildConfig(), mCallback);
                AESAutoLogHelper.trackViewOnClick(view);
            }
        });

        findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPissarro.openAlbum(buildConfig(), mCallback);
                AESAutoLogHelper.trackViewOnClick(view);
            }
        });

        findViewById(R.id.camera_or_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPissarro.openCameraOrAlbum(buildConfig(), mCallback);
                AESAutoLogHelper.trackViewOnClick(view);
            }
        });

        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing needs an earlier result and uses only the first image's path. With no
                // result, the click is only tracked.
                if (!Collections.isEmpty(mCheckImages)) {
                    mPissarro.editPicture(buildConfig(), mCheckImages.get(0).getPath(), mCallback);
                }
                AESAutoLogHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Wires the listeners and caches the EditTexts. It must run before any buildConfig call,
     * because buildConfig dereferences those fields.
     */
    private void setupView() {
        ((RadioGroup) findViewById(R.id.radio_group_mode)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Any other id leaves the builder's multiple flag as it was.
                if (id == R.id.radio_multi) {
                    mBuilder.setMultiple(true);
                } else if (id == R.id.radio_single) {
                    mBuilder.setMultiple(false);
                }
                AESAutoLogHelper.trackRadioGroup(radioGroup, id);

            }
        });

        ((RadioGroup) findViewById(R.id.facing_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // 0: back camera, 1: front camera
                if (id == R.id.facing_back) {
                    mBuilder.setFacing(0);
                } else if (id == R.id.facing_front) {
                    mBuilder.setFacing(1);
                }
                AESAutoLogHelper.trackRadioGroup(radioGroup, id);
            }
        });

        ((RadioGroup) findViewById(R.id.radio_group_window)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // 0: dialog, 1: page
                if (id == R.id.radio_dialog) {
                    mBuilder.setWindowMode(0);
                } else if (id == R.id.radio_page) {
                    mBuilder.setWindowMode(1);
                }
                AESAutoLogHelper.trackRadioGroup(radioGroup, id);
            }
        });

        // Read only in buildConfig.
        mEditMultiMax = (EditText) findViewById(R.id.multi_max);

        ((CheckBox) findViewById(R.id.check_cropper)).setOnCheckedChangeListener(this);
        mEditRatioX = (EditText) findViewById(R.id.edit_ratio_x);
        mEditRatioY = (EditText) findViewById(R.id.edit_ratio_y);
        mEditWidth = (EditText) findViewById(R.id.bitmap_width);
        mEditHeight = (EditText) findViewById(R.id.bitmap_height);

        ((CheckBox) findViewById(R.id.check_fliter)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.check_sticker)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.check_mosaic)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.check_graffiti)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.check_pose)).setOnCheckedChangeListener(this);

        mEditStickerCount = (EditText) findViewById(R.id.sticker_max);
        mTextView = (TextView) findViewById(R.id.text);

        // The preview button is routed to this Activity's own onClick, which checks the view id.
        findViewById(R.id.preview).setOnClickListener(this);

        mEditStickerIds = (EditText) findViewById(R.id.stickerIds);
    }

    /**
     * Text that is not a whole number makes Integer.parseInt throw NumberFormatException, which
     * aborts the launch.
     */
    private Config buildConfig() {
        // An empty value leaves the count the builder already holds. The same holds for the
        // sticker count below.
        String multiMaxText = mEditMultiMax.getText().toString();
        if (!TextUtils.isEmpty(multiMaxText)) {
            int multiMax = Integer.parseInt(multiMaxText);
            mBuilder.setMaxSelectCount(multiMax);
        }

        // Empty ratio fields become "0" so that parsing succeeds. The check below then skips them:
        // 16 and 9 set AspectRatio(16, 9), but 16 and an empty field change nothing.
        String ratioX = TextUtils.isEmpty(mEditRatioX.getText().toString()) ? "0" : mEditRatioX.getText().toString();
        String ratioY = TextUtils.isEmpty(mEditRatioY.getText().toString()) ? "0" : mEditRatioY.getText().toString();

        int ratioXI = Integer.parseInt(ratioX);
        int ratioYI = Integer.parseInt(ratioY);

        if (ratioXI != 0 && ratioYI != 0) {
            mBuilder.setAspectRatio(new AspectRatio(ratioXI, ratioYI));
        }

        String width = TextUtils.isEmpty(mEditWidth.getText().toString()) ? "0" : mEditWidth.getText().toString();
        String height = TextUtils.isEmpty(mEditHeight.getText().toString()) ? "0" : mEditHeight.getText().toString();

        int widthI = Integer.parseInt(width);
        int heightI = Integer.parseInt(height);

        // Both sides must be positive. For example, 1080 with an empty height parses to 1080 and
        // 0, so no size is set.
        if (widthI > 0 && heightI > 0) {
            mBuilder.setBitmapSize(new BitmapSize(widthI, heightI));
        }

        String stickerCount = mEditStickerCount.getText().toString();
        if (!TextUtils.isEmpty(stickerCount)) {
            mBuilder.setMaxStickerCount(Integer.parseInt(stickerCount));
        }
        // Trimming removes only the outer spaces, and split keeps the spaces inside the text. " a,
        // b" becomes the list ["a", " b"].
        String stickers = mEditStickerIds.getText().toString().trim();
        if (!TextUtils.isEmpty(stickers)) {
            mBuilder.setStickerIds(Arrays.asList(stickers.split(",")));
        }

        // Builds from the builder's current accumulated state, including every earlier radio and
        // check box change.
        return mBuilder.build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mPissarro.onDestory();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

        // One listener serves all six check boxes, and the view id selects which feature flag the
        // checked state goes to.
        int id = compoundButton.getId();
        if (id == R.id.check_cropper) {
            mBuilder.setEnableClip(checked);

        } else if (id == R.id.check_fliter) {
            mBuilder.setEnableFilter(checked);

        } else if (id == R.id.check_sticker) {
            mBuilder.setEnableSticker(checked);

        } else if (id == R.id.check_graffiti) {
            mBuilder.setEnableGraffiti(checked);

        } else if (id == R.id.check_mosaic) {
            mBuilder.setEnableMosaic(checked);
        } else if (id == R.id.check_pose) {
            mBuilder.setEnablePosture(checked);
        }
        AESAutoLogHelper.trackViewOnClick(compoundButton);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.preview) {
            // With no earlier result, there is nothing to preview.
            if (mCheckImages == null || mCheckImages.isEmpty()) {
                AESAutoLogHelper.trackViewOnClick(view);
                return;
            }

            // Each Image becomes a MediaImage that carries only its path. The list is sent as a
            // JSON string under "PREVIEW_ALL".
            List<MediaImage> images = new ArrayList<>();
            for (Image image : mCheckImages) {
                MediaImage mediaImage = new MediaImage();
                mediaImage.setPath(image.getPath());
                images.add(mediaImage);
            }

            Intent intent = new Intent(MainActivity.this, ImagePreviewActivity.class);
            intent.putExtra("PREVIEW_ALL", JSON.toJSONString(images));
            startActivityForResult(intent, 132);
        }
        AESAutoLogHelper.trackViewOnClick(view);
    }
}
