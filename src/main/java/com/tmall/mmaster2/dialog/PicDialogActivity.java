/*
 * Shows a bottom sheet that lets the user take a photo or pick one from the gallery, optionally
 * crops it to a square, then broadcasts the resulting image Uri with action "msf_upload_img" and
 * finishes. Button clicks call gallery() or camera(). Each of these first requests any runtime
 * permissions still denied and is called again from onRequestPermissionsResult once they are
 * granted. Results arrive in onActivityResult and pass through resultUri to either crop() or
 * sendPicture(). photoUri is the state shared along this path: camera() and crop() point it at the
 * file they create, a gallery pick replaces it with the picked Uri, and it is saved across
 * activity recreation.
 */
package com.tmall.mmaster2.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;

import com.soundcloud.android.crop.Crop;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.BaseActivity;
import com.tmall.mmaster2.constants.GlobalUserInfo;
import com.tmall.mmaster2.network.async.UploadAsyncTask;
import com.tmall.mmaster2.network.publicRequest.ResultSdk;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.PermissionUtils;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class PicDialogActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback
{
    private final String TAG = PicDialogActivity.class.getSimpleName();

    /**
     * Holds this activity itself; it is used for broadcasts and FileProvider lookups.
     */
    private Context context;

    private LinearLayout b_btn_01, b_btn_02;

    /**
     * Permission request codes, checked only in onRequestPermissionsResult. They can reuse the
     * numbers of the activity request codes below because the two kinds of result arrive in
     * different callbacks.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;

    /**
     * The camera output, picked image or crop output, depending on the last step; sendPicture
     * broadcasts whatever it holds.
     */
    private Uri photoUri;
    private Handler handler;

    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CAMERA = 1;

    private boolean hideGalleryPick = false;

    private boolean openCrop = false;
    /**
     * Set for the length of one gallery() or camera() call and cleared right after, so a nested
     * click during that call is ignored.
     */
    private volatile boolean clickNow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        if (intent != null)
        {
            // Missing extras default to false: the gallery row is shown and no crop step runs.
            hideGalleryPick = intent.getBooleanExtra("hideGalleryPick", false);
            openCrop = intent.getBooleanExtra("openCrop", false);
            BaseUtils.log(TAG, "openCrop:" + openCrop);
        }
        setContentView(R.layout.bottom_dialog);
        initBodyView();
        initHandler();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // A denied permission does nothing further, and the sheet stays open for another try.
        if (requestCode == REQUEST_GALLERY)
        {
            if (PermissionUtils.verifyPermissions(grantResults))
                gallery();
        }
        else if (requestCode == REQUEST_CAMERA)
        {
            if (PermissionUtils.verifyPermissions(grantResults))
                camera();
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved so the target Uri survives if the activity is recreated while the camera or the
        // cropper is in front.
        if (photoUri != null)
        {
            outState.putParcelable("photoUri", photoUri);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        // Only restores when nothing has set photoUri already, so a newer value is not
        // overwritten.
        if (photoUri == null)
        {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
    }

    private boolean hasCamera()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        return hasActivity(intent);
    }

    private boolean hasGallery()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        return hasActivity(intent);
    }

    private void initBodyView()
    {
        b_btn_01 = (LinearLayout) this.findViewById(R.id.b_btn_01);
        b_btn_02 = (LinearLayout) this.findViewById(R.id.b_btn_02);

        // Each row is wired only when hasActivity accepts the matching intent; otherwise the row
        // is hidden.
        if (hasGallery())
        {
            b_btn_01.setFocusable(true);
            b_btn_01.setClickable(true);
            // Gaining focus triggers a click, so moving D-pad or keyboard focus onto the row
            // starts the pick directly.
            b_btn_01.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (hasFocus)
                    {
                        v.performClick();
                    }
                }
            });
            b_btn_01.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    if (!clickNow)
                    {
                        clickNow = true;
                        gallery();
                        clickNow = false;
                    }
                }
            });
        }
        else
        {
            b_btn_01.setVisibility(View.GONE);
        }

        if (hasCamera())
        {
            b_btn_02.setFocusable(true);
            b_btn_02.setClickable(true);
            b_btn_02.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (hasFocus)
                    {
                        v.performClick();
                    }
                }
            });
            b_btn_02.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    if (!clickNow)
                    {
                        clickNow = true;
                        camera();
                        clickNow = false;
                    }
                }
            });
        }
        else
        {
            b_btn_02.setVisibility(View.GONE);
        }

        // This runs after the hasGallery check, so hideGalleryPick hides the gallery row and its
        // divider even when a gallery exists.
        if (hideGalleryPick)
        {
            b_btn_01.setVisibility(View.GONE);
            this.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        }
    }

    public void gallery()
    {
        // A non-empty list of still-denied permissions triggers a request; its result comes back
        // with REQUEST_GALLERY and calls gallery() again.
        List<String> needPermissionList = PermissionUtils.findDeniedPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        if (needPermissionList != null && needPermissionList.size() > 0)
        {
            PermissionUtils.reqPermissions(this, needPermissionList, REQUEST_GALLERY);
        }
        else
        {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // The picked image comes back as the result intent's data Uri.
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        }
    }

    public void camera()
    {
        List<String> needPermissionList =
                PermissionUtils.findDeniedPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (needPermissionList != null && needPermissionList.size() > 0)
        {
            PermissionUtils.reqPermissions(this, needPermissionList, REQUEST_CAMERA);
        }
        else
        {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Timestamped names (msf_pic_<millis>.jpg) keep each capture in its own file.
            String fileName = "msf_pic_" + System.currentTimeMillis() + ".jpg";

            // 站在7.0的角度来说：并且当 targetSdkVersion>=24 时，不能使用 file:///
            //  FileProvider 是 ContentProvider 的一个自己，Android7.0以上都需要使用 uri 来进行交互
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                File file = new File(getFilesDir() + "/images", fileName);

                // mkdir creates only the images folder itself; its parent, the files directory,
                // already exists.
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdir();

                photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            }
            else
            {
                // Older platforms get a plain file Uri in the temp directory held by
                // GlobalUserInfo.
                photoUri = Uri.fromFile(new File(GlobalUserInfo.tempDir, fileName));
            }

            // With EXTRA_OUTPUT set, the camera writes the full image to photoUri. That is why the
            // camera branch below does not need a result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra("android.intent.extra.screenOrientation", 1);
            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A gallery result with null data, which is usual on cancel, is ignored and the sheet
        // stays open.
        if (requestCode == PHOTO_REQUEST_GALLERY)
        {
            if (data != null)
            {
                photoUri = data.getData();
                resultUri(requestCode, resultCode);
            }
        }
        else if (requestCode == PHOTO_REQUEST_CAMERA)
        {
            // photoUri was already set by camera(); resultCode is passed through, so a cancelled
            // capture reaches the broadcast-and-finish path.
            resultUri(requestCode, resultCode);
        }
        else if (requestCode == Crop.REQUEST_CROP)
        {
            // A non-OK crop result is ignored, leaving the sheet open.
            if (resultCode == Activity.RESULT_OK)
            {
                resultUri(requestCode, resultCode);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 链接返回处理
     */
    private void resultUri(int requestCode, int resultCode)
    {
        // requestCode != REQUEST_CROP keeps a crop result from being cropped again. A non-OK
        // result sends "msf_upload_img" without a Uri and finishes with that code.
        if (openCrop && requestCode != Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK)
        {
            // 开始裁剪功能
            crop(photoUri);
        }
        else
        {
            // Reached for crop results, for OK results when openCrop is false, and for every
            // non-OK result.
            if (resultCode == Activity.RESULT_OK)
                sendPicture();
            else
            {
                context.sendBroadcast(new Intent("msf_upload_img"));
                // The caller receives the same result code that the camera or gallery returned.
                setResult(resultCode);
                finish();
            }
        }
    }

    private void sendPicture()
    {
        Intent broadcast = new Intent();
        broadcast.setAction("msf_upload_img");
        // After a crop this is the crop output Uri, not the original image.
        broadcast.putExtra("photoUri", photoUri);
        BaseUtils.log(TAG, "选择的图片地址:" + photoUri);
        context.sendBroadcast(broadcast);
        finish();
    }

    @SuppressWarnings("unused")
    private void upload()
    {
        // Opening the stream first checks that the image is readable before an upload task is
        // started.
        InputStream is = null;

        try
        {
            is = getContentResolver().openInputStream(photoUri);
        }
        catch (Exception e)
        {
            BaseUtils.log(TAG, "upload exception when openInputStream", e);
        }

        if (is == null)
        {
            DialogUtils.alert(this, "读取图片失败，请重试", getString(R.string.button_confirm), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    finish();
                }
            });
        }
        else
        {
            // The upload result is posted to handler with what 2002, which is the case handled in
            // initHandler.
            UploadAsyncTask task = new UploadAsyncTask(handler, 2002);
            UploadAsyncTask.TaskParam param = new UploadAsyncTask.TaskParam();
            param.fileUri = photoUri;
            param.contentResolver = getContentResolver();
            task.execute(param);

            // 上传图片时直接隐藏掉对话框
            findViewById(R.id.maindialog).setVisibility(View.GONE);
        }
    }

    private void handlerUploadResult(ResultSdk<String> result)
    {
        // A null result is replaced by a new ResultSdk so the checks below need no null guard.
        if (result == null)
            result = new ResultSdk<>();

        if (result.isSuccess())
        {
            BaseUtils.log(TAG, "upload result:" + result.getObject());
            Intent data = new Intent();
            data.putExtra("object", result.getObject());
            data.putExtra("uri", photoUri);
            // On success the caller gets the returned object under "object" and the image Uri
            // under "uri".
            setResult(Activity.RESULT_OK, data);
            finish();
        }
        else
        {
            // On failure the server's error message is shown, and confirming it closes the
            // activity.
            DialogUtils.alert(this, result.getErrorMessage(), getString(R.string.button_confirm), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    private void initHandler()
    {
        // The no-argument Handler binds to the thread running onCreate, so results are handled on
        // the UI thread; messages with any other what value are ignored.
        handler = new Handler()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 2002:
                        handlerUploadResult((ResultSdk<String>) msg.obj);
                        break;
                }
            }
        };
    }

    // 裁剪图片
    private void crop(Uri imageUri)
    {
        // 用于裁剪后图片的存储路径
        String fileName = "msf_crop_" + System.currentTimeMillis() + ".jpg";
        // The crop output gets its own timestamped file under files/images and is exposed through
        // the same FileProvider authority as camera captures.
        File file = new File(getFilesDir() + "/images", fileName);

        if (!file.getParentFile().exists())
            file.getParentFile().mkdir();

        // photoUri now points at the crop output while imageUri remains the source, so the later
        // sendPicture broadcasts the cropped file.
        photoUri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", file);

        // start launches the cropper with Crop.REQUEST_CROP, and its result returns through
        // onActivityResult.
        Crop.of(imageUri, photoUri).asSquare() // 设置正方形截图框
                .start(this);
    }

    public void back(View v)
    {
        // Broadcasts whatever photoUri holds, which may still be null when nothing has been
        // chosen.
        sendPicture();
        finish();
    }
}
