/*
 * Shows a small chooser that gets a video either from the in-app picker or from the system camera
 * and hands the outcome back as an activity result. Intent extras read in onCreate set the limits.
 * Each button hides the chooser, runs a permission check and then starts a sub-activity whose
 * result arrives in onActivityResult. A camera video also needs a storage permission and passes
 * through the clip route before it returns, while picked videos return directly. Cancel, back and
 * failures all end in doSendResult, which reports RESULT_OK every time, so callers must read the
 * "code" extra to tell success from failure.
 */
package com.tmall.mmaster2.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.runtimepermission.PermissionUtil;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.ActivityVideoDialogBinding;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.model.PermissionErrorCode;
import com.tmall.mmaster2.utils.ImgUtils;
import com.tmall.mmaster2.utils.MsfPermissionUtil;
import com.tmall.mmaster2.webview.webkit.jsbridge.video.VideoSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoDialogActivity extends BaseActivity {

    /**
     * Request codes tell sub-activity results apart in onActivityResult, so each value must stay
     * distinct.
     */
    private static final int REQUEST_TAKE_VIDEO = 1;
    private static final int REQUEST_PICK_VIDEO = 2;
    private static final int REQUEST_PICK_MULTI_VIDEO = 3;
    private static final int REQUEST_VIDEO_CLIP = 4;
    private static final int REQUEST_VIDEO_CLIP_LOCAL = 5;
    private final String TAG = VideoDialogActivity.class.getSimpleName();
    private ActivityVideoDialogBinding binding;
    private File imageFile;
    private boolean hideGalleryPick = false;

    private boolean hideCameraPick = false;

    private boolean square = false;

    private boolean multipleSelection = false;

    private boolean isCheckRepeat = false;

    private int maxSelect = 9;

    /**
     * The field starts at 0, but initBundleData sets it to 10 when the intent has no "duration".
     * It is then sent as the picker's duration, as the camera's EXTRA_DURATION_LIMIT and as
     * max_duration on the clip route.
     */
    private int maxClipTime=0;
    /**
     * Never used to filter videos here; it is only echoed back in every result intent.
     */
    private int maxSize = 0;
    private int clipType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVideoDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must run before initBodyView, because the hide flags it reads decide which buttons are
        // shown.
        initBundleData();
        initBodyView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            hideGalleryPick = intent.getBooleanExtra("hideGalleryPick", false);
            hideCameraPick = intent.getBooleanExtra("hideCameraPick", false);
            square = intent.getBooleanExtra("square", false);
            multipleSelection = intent.getBooleanExtra("multipleSelection", true);
            maxSelect = intent.getIntExtra("maxSelect", 9);
            maxSize = intent.getIntExtra("maxSize", 0);
            // The caller's "check" extra becomes isCheckRepeat, which gallery() forwards to the
            // picker under the key "isCheckRepeat".
            isCheckRepeat = intent.getBooleanExtra("check", false);
            maxClipTime = intent.getIntExtra("duration",10);
            clipType = intent.getIntExtra("clipType",0);
        }
    }

    private void initBodyView() {
        // Each click runs the action first and then logs the click.
        binding.tvGallery.setOnClickListener(v -> {
            gallery();
            AESAutoLogHelper.trackViewOnClick(v);
        });
        binding.tvCamera.setOnClickListener(v -> {
            camera();
            AESAutoLogHelper.trackViewOnClick(v);
        });

        binding.tvCancel.setOnClickListener(v -> {
            sendFailResult("CANCEL");
            AESAutoLogHelper.trackViewOnClick(v);
        });

        // Both hide flags remove the same divider, so with both set only the cancel button
        // remains.
        if (hideGalleryPick) {
            binding.tvGallery.setVisibility(View.GONE);
            findViewById(R.id.bottom_line).setVisibility(View.GONE);
        }
        if (hideCameraPick) {
            binding.tvCamera.setVisibility(View.GONE);
            findViewById(R.id.bottom_line).setVisibility(View.GONE);
        }
    }

    public void gallery() {
        // Hides the chooser while the permission prompt or the picker is on screen; nothing in
        // this class makes it visible again.
        binding.llMain.setVisibility(View.INVISIBLE);
        checkPermission(new Runnable() {
            @Override
            public void run() {
                // The picker receives the count limit, the repeat check, the duration and the clip
                // type, and its result comes back under REQUEST_PICK_MULTI_VIDEO.
                Intent intent = new Intent(VideoDialogActivity.this, VideoSelectActivity.class);
                intent.putExtra("maxSelect", maxSelect);
                intent.putExtra("isCheckRepeat", isCheckRepeat);
                /**
                 * 视频时长默认由客户端取值，可以由调用方传入
                 */
                intent.putExtra("duration", maxClipTime);
                /**
                 * 具体要裁剪的视频类型
                 */
                intent.putExtra("clipType", clipType);
                startActivityForResult(intent, REQUEST_PICK_MULTI_VIDEO);
            }
        }, false);
    }

    public void camera() {
        binding.llMain.setVisibility(View.INVISIBLE);
        checkPermission(new Runnable() {
            @Override
            public void run() {
                // The system capture intent records in portrait with a duration limit, and the
                // returned Uri is handled under REQUEST_TAKE_VIDEO.
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxClipTime);
                startActivityForResult(intent, REQUEST_TAKE_VIDEO);
            }
        }, true);
    }

    /**
     * A denial already recorded in MsfPermissionUtil under the errCode key fails at once, without
     * prompting. Otherwise a permission task asks for the camera, or for storage read and write.
     * On grant it records "true" and runs onGranted; on denial it records "false" and fails. An
     * exception also fails with the same denied code, so every failing path finishes the activity.
     */
    private void checkPermission(final Runnable onGranted, final boolean isCamera) {
        try {
            String errCode = isCamera ? "permission_camera" : "permission_external_storage";
            String action = "";
            boolean isDenied = MsfPermissionUtil.isPermissionDeniedInner(errCode);
            if (isDenied) {
                action = isCamera ? PermissionErrorCode.HY_CAMERA_PERMISSION_DENIED.toString() : PermissionErrorCode.HY_PHOTO_PERMISSION_DENIED.toString();
                sendFailResult(action);
                return;
            }
            // A final copy of errCode, captured by both callbacks so each can record the outcome
            // under the same key.
            final String finalErrCode = errCode;
            PermissionUtil.buildPermissionTask(this, isCamera ? new String[]{Manifest.permission.CAMERA} :
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .setRationalStr(isCamera ? AppInfo.getApplication().getString(R.string.scene_camera_explain) : AppInfo.getApplication().getString(R.string.scene_storage_explain))
                    .setShowRational(true).setBizName("message")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            MsfPermissionUtil.updatePermissionIssue(finalErrCode, "true");
                            onGranted.run();
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            MsfPermissionUtil.updatePermissionIssue(finalErrCode, "false");
                            String action = isCamera ? PermissionErrorCode.HY_CAMERA_PERMISSION_DENIED.toString() : PermissionErrorCode.HY_PHOTO_PERMISSION_DENIED.toString();
                            sendFailResult(action);
                        }
                    }).execute();
        } catch (Exception e) {
            e.printStackTrace();
            String action = isCamera ? PermissionErrorCode.HY_CAMERA_PERMISSION_DENIED.toString() : PermissionErrorCode.HY_PHOTO_PERMISSION_DENIED.toString();
            sendFailResult(action);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode);
        switch (requestCode) {
            // This branch checks only that data and its Uri are present, not resultCode; a missing
            // Uri counts as a cancel.
            case REQUEST_TAKE_VIDEO:
                if (data != null) {
                    final Uri videoUri = data.getData();
                    if (videoUri == null) {
                        sendFailResult("CANCEL");
                        break;
                    }

                    // 裁剪视频前需要申请读取权限
                    PermissionUtil.buildPermissionTask(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                            .setRationalStr(AppInfo.getApplication().getString(R.string.scene_storage_explain))
                            .setShowRational(true).setBizName("message")
                            .setTaskOnPermissionGranted(new Runnable() {
                                @Override
                                public void run() {
                                    // Builds a one-element JSON array, for example
                                    // [{"fileUrl":path,"mediaId":id}]. It then opens the clip
                                    // route with the path, max_duration and that array as query
                                    // values, skipping Nav processors, and the edited result
                                    // returns under REQUEST_VIDEO_CLIP.
                                    String path = ImgUtils.getVideoPath(VideoDialogActivity.this, videoUri);
                                    int mediaId = ImgUtils.getMediaId(VideoDialogActivity.this, videoUri);
                                    JSONArray jsonArray = new JSONArray();
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("fileUrl", path);
                                    jsonObject.put("mediaId", mediaId);
                                    jsonArray.add(jsonObject);
                                    String elementStr = JSON.toJSONString(jsonArray);
                                    Nav.from(VideoDialogActivity.this).skipAllProcessors().forResult(REQUEST_VIDEO_CLIP)
                                            .toUri("alimsf://clip/video?video_path=" + Uri.encode(path) + "&return_page=edit&biz_scene=cat_worker&sync_upload=0&sync_publish=0&preview_editor_off=1&edit_filter_off=1&edit_cut_off=1&edit_cover_off=1&" +
                                                    "max_duration=" + maxClipTime + "&" +
                                                    "elements=" + Uri.encode(elementStr));
                                }
                            })
                            .setTaskOnPermissionDenied(new Runnable() {
                                @Override
                                public void run() {
                                    // Storage denial at this stage is reported with the photo
                                    // permission code, even though the video was captured by the
                                    // camera.
                                    sendFailResult(PermissionErrorCode.HY_PHOTO_PERMISSION_DENIED.toString());
                                }
                            }).execute();
                    break;
                } else {
                    sendFailResult("CANCEL");
                    break;
                }
            // Any non-OK result from the picker is a cancel. Otherwise the selections are read
            // from the "videos" parcelable array extra.
            case REQUEST_PICK_MULTI_VIDEO:
                if (resultCode != RESULT_OK) {
                    sendFailResult("CANCEL");
                    break;
                }
                executeUpload(data.getParcelableArrayExtra("videos"));
                break;
            case REQUEST_VIDEO_CLIP:
                // A non-OK result from the clip route is reported as a cancel.
                if (resultCode != RESULT_OK) {
                    sendFailResult("CANCEL");
                    break;
                }
                // The clip route returns its edited file under "videoURL" in the extras bundle; if
                // there is no bundle, nothing is sent.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    executeUpload(bundle.getString("videoURL"));
                }
                break;
            // Reads "videoURL" as a direct string extra rather than from a bundle, then falls into
            // default, which only breaks.
            case REQUEST_VIDEO_CLIP_LOCAL:
                if (resultCode != RESULT_OK) {
                    break;
                }
                executeUpload(data.getStringExtra("videoURL"));
            default:
                break;
        }
        // Runs after the switch, so the base activity also sees every result, including codes this
        // class does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null or empty path is treated as a cancel. Otherwise the single path passes through
     * Uri.parse and toString into a one-element array, so "/sdcard/a.mp4" is sent as
     * ["/sdcard/a.mp4"].
     */
    private void executeUpload(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            sendFailResult("CANCEL");
            return;
        }
        Uri videoUri = Uri.parse(videoPath);
        List<Uri> uris = new ArrayList<Uri>();
        uris.add(videoUri);
        Uri[] fileUris = uris.toArray(new Uri[uris.size()]);
        String[] urls = new String[fileUris.length];
        for (int i = 0; i < fileUris.length; i++) {
            urls[i] = fileUris[i].toString();
        }
        sendSuccessResult(urls);
    }

    /**
     * A null or empty array is a cancel. Otherwise each element's toString becomes one entry,
     * keeping the picker's order and count.
     */
    private void executeUpload(Parcelable[] parcelables) {
        if (parcelables == null || parcelables.length == 0) {
            sendFailResult("CANCEL");
            return;
        }
        String[] urls = new String[parcelables.length];
        for (int i = 0; i < parcelables.length; i++) {
            urls[i] = parcelables[i].toString();
        }
        sendSuccessResult(urls);
    }

    private void sendFailResult(String code) {
        doSendResult(null, code);
    }

    private void sendSuccessResult(String[] photoUrls) {
        doSendResult(photoUrls, "SUCCESS");
    }

    /**
     * On failure "urls" is null and "code" carries the reason; on success the code is "SUCCESS".
     */
    private void doSendResult(String[] photoUrls, String code) {
        Intent intent = new Intent();
        intent.putExtra("urls", photoUrls);
        intent.putExtra("code", code);
        intent.putExtra("maxSize", maxSize);
        setResult(RESULT_OK, intent);
        finish();
        // Called right after finish so the closing transition uses the fade pair rather than the
        // default animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is treated as a cancel. Returning true consumes the key, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendFailResult("CANCEL");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
