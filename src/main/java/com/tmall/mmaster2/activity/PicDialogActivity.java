/*
 * Runs a transparent picker screen that returns image URIs to its caller, either from a
 * multi-select gallery screen or from the camera, optionally squared with the Crop library. The
 * intent extras read in onCreate set the options. Each button checks its permission and then
 * starts a child activity. onActivityResult routes each request code through resultUri and
 * sendResult. Every outcome ends in doSendResult, which finishes with RESULT_OK and puts the real
 * outcome in the "code" extra. photoUri and imageFile are shared between the launch and the result
 * callbacks, so they are saved across instance-state restores.
 */
package com.tmall.mmaster2.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.soundcloud.android.crop.Crop;
import com.taobao.runtimepermission.PermissionUtil;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.ActivityPicDialogBinding;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.model.PermissionErrorCode;
import com.tmall.mmaster2.utils.ImgUtils;
import com.tmall.mmaster2.utils.MsfPermissionUtil;
import com.tmall.mmaster2.webview.webkit.jsbridge.chooseImg.PhotoSelectActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PicDialogActivity extends BaseActivity {
    private final String TAG = "PicDialogActivity";
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;
    private static final int REQUEST_PICK_MULTI_PHOTO = 3;

    private ActivityPicDialogBinding binding;

    /**
     * URI handed to the camera or crop screen as its output, or the URI picked by the system
     * picker; sendResult returns this value when it reports a single image.
     */
    private Uri photoUri;
    /**
     * Backing file for the camera output; onActivityResult checks that it exists to decide whether
     * a photo was taken.
     */
    private File imageFile;
    private boolean isPickPhoto;
    /**
     * While true, onKeyDown swallows Back without sending a result; only showUploading and
     * hideUploading change it.
     */
    private boolean isShowDialog;
    /**
     * Passed to PhotoSelectActivity as "isCheckRepeat"; read from the "check" extra.
     */
    private boolean isCheckRepeat;

    private boolean hideGalleryPick = false;
    private boolean hideCameraPick = false;
    private boolean square = false;
    private boolean multipleSelection = false;
    private int maxSelect = 9;
    /**
     * Never used for selection here; it is echoed back to the caller in every result intent.
     */
    private int maxSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPicDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initBundleData();
        initBodyView();
    }

    /**
     * The camera or crop app may run while this activity is destroyed, so the pending output URI
     * and file path are kept in the bundle for onActivityResult to use after re-creation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoUri != null) {
            outState.putParcelable("photoUri", photoUri);
        }
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only fills fields that are still null, so values set during this instance are not
        // overwritten by older saved ones.
        if (photoUri == null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        if (imageFile == null && savedInstanceState.getString("imageFile") != null) {
            imageFile = new File(savedInstanceState.getString("imageFile"));
        }
    }

    /**
     * Extras missing from the intent fall back to defaults: 9 images at most, no crop, maxSize 0.
     * Here multipleSelection defaults to true, unlike the field's initial false.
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
            isCheckRepeat = intent.getBooleanExtra("check", false);
        }
    }

    private void initBodyView() {
        binding.tvGallery.setOnClickListener(v -> {
            gallery();
            AESAutoLogHelper.trackViewOnClick(v);
        });
        binding.tvCamera.setOnClickListener(v -> {
            camera();
            AESAutoLogHelper.trackViewOnClick(v);
        });
        // Cancel reports the "CANCEL" code rather than closing without a result.
        binding.tvCancel.setOnClickListener(v -> {
            sendResult(true);
            AESAutoLogHelper.trackViewOnClick(v);
        });
        // The divider between the two options is hidden when either option is hidden, so no line
        // is left dangling above a single button.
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
     * Hides the option panel first, so only the transparent background shows while the permission
     * prompt and picker are up.
     */
    public void gallery() {
        binding.llMain.setVisibility(View.INVISIBLE);
        isPickPhoto = true;
        checkPermission(() -> {
            multipleSelection = true;
            if (multipleSelection) {
                Intent intent = new Intent(PicDialogActivity.this, PhotoSelectActivity.class);
                intent.putExtra("maxSelect", maxSelect);
                intent.putExtra("isCheckRepeat", isCheckRepeat);
                // The chosen images come back as a Parcelable array under "images" and are handled
                // in onActivityResult under REQUEST_PICK_MULTI_PHOTO.
                startActivityForResult(intent, REQUEST_PICK_MULTI_PHOTO);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_PHOTO);
            }
        }, false);
    }

    /**
     * Creates the output URI only after permission is granted, and passes it as EXTRA_OUTPUT so
     * the camera writes the full-size image into imageFile. If no URI can be made, a dialog is
     * shown and its OK button reports "CANCEL".
     */
    public void camera() {
        binding.llMain.setVisibility(View.INVISIBLE);
        isPickPhoto = false;
        checkPermission(() -> {
            photoUri = createImageUri("msf_pic2_");
            if (photoUri != null) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            } else {
                DialogBuilder.build(PicDialogActivity.this).setMessage(getString(R.string.activity_camera_start_failed)).setOnOkClick(() -> sendResult(true)).alert();
            }
        }, true);
    }

    /**
     * Runs the task only after the permission library grants access, and records the outcome under
     * a per-permission key. A denial recorded earlier fails at once with the matching
     * HY_*_PERMISSION_DENIED code, without prompting. An exception while building the request is
     * reported the same way, so the caller always gets a result.
     */
    private void checkPermission(Runnable runnable, boolean isCamera) {
        try {
            if (MsfPermissionUtil.isPermissionDeniedInner(isCamera ? "permission_camera" : "permission_external_storage")) {
                sendFailResult(isCamera ? PermissionErrorCode.HY_CAMERA_PERMISSION_DENIED.toString() : PermissionErrorCode.HY_PHOTO_PERMISSION_DENIED.toString());
                return;
            }
            PermissionUtil.buildPermissionTask(PicDialogActivity.this, isCamera ? new String[]{Manifest.permission.CAMERA} : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .setRationalStr(isCamera ? AppInfo.getApplication().getString(R.string.scene_camera_explain) : AppInfo.getApplication().getString(R.string.scene_storage_explain))
                    .setShowRational(true)
                    .setBizName("message")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            MsfPermissionUtil.updatePermissionIssue(isCamera ? "permission_camera" : "permission_external_storage", "true");
                            runnable.run();
                        }
                    }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    MsfPermissionUtil.updatePermissionIssue(isCamera ? "permission_camera" : "permission_external_storage", "false");
                    sendFailResult(isCamera ? PermissionErrorCode.HY_CAMERA_PERMISSION_DENIED.toString() : PermissionErrorCode.HY_PHOTO_PERMISSION_DENIED.toString());
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
            sendFailResult(isCamera ? PermissionErrorCode.HY_CAMERA_PERMISSION_DENIED.toString() : PermissionErrorCode.HY_PHOTO_PERMISSION_DENIED.toString());
        }
    }

    /**
     * Builds a name of the form prefix + 14-digit timestamp + ".jpg" under the app-specific
     * DCIM/msf directory, creating that directory when needed. imageFile is reset to null first.
     * If building the file throws, null is passed to ImgUtils.getPhotoUri.
     */
    private Uri createImageUri(String picPrefix) {
        imageFile = null;
        String imageTimeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = picPrefix + imageTimeStamp + ".jpg";
        File iPath = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), "msf");
        if (!iPath.exists()) {
            iPath.mkdirs();
        }
        try {
            imageFile = new File(ImgUtils.checkDirPath(iPath.getAbsolutePath()), imageFileName);
        } catch (Exception e) {
            Log.e(TAG, "createImageFileException", e);
        }
        return ImgUtils.getPhotoUri(imageFile, imageFileName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode);
        // System picker: the picked URI replaces photoUri when data is present, and resultUri then
        // decides between cropping and returning.
        if (requestCode == REQUEST_PICK_PHOTO) {
            if (data != null) {
                photoUri = data.getData();
            }
            resultUri(requestCode, resultCode);
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // The camera result is judged by whether the output file exists rather than by the
            // intent data, because EXTRA_OUTPUT captures return no data.
            if (imageFile != null && imageFile.exists()) {
                try {
                    ImgUtils.updateToPhotoNew(imageFile);
                    resultUri(requestCode, resultCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                sendResult(true);
            }
        } else if (requestCode == REQUEST_PICK_MULTI_PHOTO) {
            if (resultCode != RESULT_OK) {
                sendResult(true);
            } else {
                // On success the multi-select result skips cropping and goes straight to the
                // success path.
                executeUpload(data.getParcelableArrayExtra("images"));
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                resultUri(requestCode, resultCode);
            } else {
                sendResult(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns each Parcelable, typically a Uri, into its string form. For example, two picked Uris
     * become a two-element "urls" array with code "SUCCESS".
     */
    private void executeUpload(Parcelable[] images) {
        String[] imagesPath = new String[images.length];
        for (int i = 0; i < images.length; i++) {
            imagesPath[i] = images[i].toString();
        }
        sendSuccessResult(imagesPath);
    }

    /**
     * Only a square request that is not already a crop result starts cropping; this stops a crop
     * result from being cropped again. Otherwise a non-OK resultCode maps to cancel.
     */
    private void resultUri(int requestCode, int resultCode) {
        if (square && requestCode != Crop.REQUEST_CROP) {
            crop(photoUri);
        } else {
            sendResult(resultCode != RESULT_OK);
        }
    }

    /**
     * true reports "CANCEL"; false returns the single current photoUri as a one-element success
     * array.
     */
    private void sendResult(Boolean isClose) {
        if (isClose) {
            sendFailResult("CANCEL");
        } else {
            Log.d(TAG, "ready for compressStream");
            Uri[] file = {photoUri};
            executeUpload(file);
        }
    }

    private void sendFailResult(String errorCode) {
        doSendResult(null, errorCode);
    }

    private void sendSuccessResult(String[] pathArray) {
        doSendResult(pathArray, "SUCCESS");
    }

    /**
     * The result code is always RESULT_OK; callers must read the "code" extra ("SUCCESS", "CANCEL"
     * or a permission error) and treat a null "urls" as failure.
     */
    private void doSendResult(String[] pathArray, String code) {
        Intent intent = new Intent();
        intent.putExtra("urls", pathArray);
        intent.putExtra("code", code);
        intent.putExtra("maxSize", maxSize);
        this.setResult(RESULT_OK, intent);
        this.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Replaces photoUri with a fresh "msf_crop" destination before starting the crop; the source
     * URI survives only as the parameter. The result arrives under Crop.REQUEST_CROP.
     */
    private void crop(Uri sourceUri) {
        photoUri = createImageUri("msf_crop");
        if (photoUri != null) {
            Crop.of(sourceUri, photoUri).asSquare().start(this);
        } else {
            DialogBuilder.build(PicDialogActivity.this)
                    .setMessage(getString(R.string.activity_camera_process_failed))
                    .setOnOkClick(new Runnable() {
                        @Override
                        public void run() {
                            sendResult(true);
                        }
                    }).alert();
        }
    }

    /**
     * Shows the spinner on a transparent background and sets isShowDialog, which makes Back inert
     * until hideUploading clears it.
     */
    private void showUploading() {
        isShowDialog = true;
        binding.llMain.setVisibility(View.INVISIBLE);
        findViewById(R.id.root).setBackgroundColor(getResources().getColor(R.color.transparent));
        binding.loading.setVisibility(View.VISIBLE);
    }

    private void hideUploading() {
        isShowDialog = false;
        binding.loading.setVisibility(View.INVISIBLE);
    }

    /**
     * Back is always consumed. Without the loading state it finishes with "CANCEL", so the caller
     * still gets a result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isShowDialog) {
                sendResult(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
