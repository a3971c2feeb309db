/*
 * Starts one picking or editing screen per call and turns its answer into onComplete or onCancel
 * on the given Callback. Each entry point first stores the config in Pissarro so the later screens
 * read it. The album path waits on a local broadcast receiver; the camera, chooser and editor
 * paths go through launch(), which registers a one-shot launcher in the activity's result
 * registry. Content Uris pass through complete() and copy() into fresh files from newFile().
 * Launchers registered by key are not tied to the activity's lifecycle, so onDestory is what
 * releases them.
 */
package com.taobao.android.pissarro.external;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.ImageGalleryActivity;
import com.taobao.android.pissarro.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picker service: the pissarro album (ImageGalleryActivity and the screens after it; one or, with
 * config.isMultiple(), up to getMaxSelectCount() pictures), the system camera, a chooser offering
 * both, and the system editor. Each picture is copied to (or taken into) files/images, so callers
 * get file paths. The album answers by local broadcast, the system screens through the activity's
 * result registry, so no onActivityResult is needed.
 */
public class ServiceImpl implements IService {

    private static final String MIME_IMAGE = "image/*";

    private final ComponentActivity mActivity;
    /**
     * Launchers waiting for a result; each removes itself when its result arrives, and onDestory
     * unregisters what is left.
     */
    private final List<ActivityResultLauncher<?>> mLaunchers = new ArrayList<>();
    /**
     * Shared counter for both result-registry keys and file names, so neither repeats within this
     * instance.
     */
    private int mRequestCount;
    private BroadcastReceiver mAlbumReceiver;

    public ServiceImpl(ComponentActivity activity) {
        mActivity = activity;
    }

    /**
     * Opens the album; its screens send the result (or the cancel) as a local broadcast, which
     * goes to the callback.
     */
    @Override
    public void openAlbum(final Config config, final Callback callback) {
        Pissarro.instance().setConfig(config);
        // Dropping the previous receiver means an album call left unanswered no longer reaches its
        // old callback.
        unregisterAlbumReceiver();
        mAlbumReceiver = new BroadcastReceiver() {
            @Override
            @SuppressWarnings("unchecked")
            public void onReceive(Context context, Intent intent) {
                // Unregistering first makes the receiver one-shot, so a later broadcast from
                // another flow cannot call this callback again.
                unregisterAlbumReceiver();
                List<Image> images = (List<Image>) intent.getSerializableExtra(Utils.EXTRA_IMAGES);
                // A complete broadcast with a null or empty list is treated as a cancel.
                if (Utils.ACTION_COMPLETE.equals(intent.getAction()) && images != null && !images.isEmpty()) {
                    callback.onComplete(images);
                } else {
                    callback.onCancel();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Utils.ACTION_COMPLETE);
        filter.addAction(Utils.ACTION_CANCEL);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mAlbumReceiver, filter);
        mActivity.startActivity(new Intent(mActivity, ImageGalleryActivity.class));
    }

    private void unregisterAlbumReceiver() {
        if (mAlbumReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mAlbumReceiver);
            mAlbumReceiver = null;
        }
    }

    @Override
    public void openCamera(Config config, final Callback callback) {
        Pissarro.instance().setConfig(config);
        final File file = newFile();
        // TakePicture asks the camera to write into the FileProvider Uri of the new file and
        // reports true or false.
        this.<Uri, Boolean>launch(new ActivityResultContracts.TakePicture(), uriFor(file), taken -> {
            // Success is also checked by the file's length, so an empty file counts as a cancel.
            if (Boolean.TRUE.equals(taken) && file.length() > 0) {
                callback.onComplete(Collections.singletonList(new Image(file.getPath())));
            } else {
                callback.onCancel();
            }
        });
    }

    @Override
    public void openCameraOrAlbum(final Config config, final Callback callback) {
        Pissarro.instance().setConfig(config);
        final File file = newFile();
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uriFor(file));
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent album = new Intent(Intent.ACTION_GET_CONTENT).setType(MIME_IMAGE).addCategory(Intent.CATEGORY_OPENABLE);
        // The chooser lists the GET_CONTENT pickers and adds the camera intent in front via
        // EXTRA_INITIAL_INTENTS; the camera writes into file.
        Intent chooser = Intent.createChooser(album, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        this.<Intent, ActivityResult>launch(new ActivityResultContracts.StartActivityForResult(), chooser, result -> {
            if (result.getResultCode() != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (result.getData() != null && result.getData().getData() != null) {
                complete(Collections.singletonList(result.getData().getData()), config, callback);
            } else if (file.length() > 0) {
                callback.onComplete(Collections.singletonList(new Image(file.getPath())));
            } else {
                callback.onCancel();
            }
        });
    }

    /**
     * The system editor works on a copy; an editor that answers with a new picture gives that one,
     * otherwise the copy (edited in place) is the result.
     */
    @Override
    public void editPicture(final Config config, String path, final Callback callback) {
        Pissarro.instance().setConfig(config);
        final File file = newFile();
        try {
            // A missing or unreadable source throws from the FileInputStream constructor or from
            // copy, and both end in onCancel before any editor starts.
            copy(new java.io.FileInputStream(path), file);
        } catch (IOException e) {
            callback.onCancel();
            return;
        }
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(uriFor(file), MIME_IMAGE);
        edit.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        this.<Intent, ActivityResult>launch(new ActivityResultContracts.StartActivityForResult(), edit, result -> {
            if (result.getResultCode() != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (result.getData() != null && result.getData().getData() != null) {
                complete(Collections.singletonList(result.getData().getData()), config, callback);
            } else {
                // RESULT_OK without a Uri: the copy in file is returned as the edited picture.
                callback.onComplete(Collections.singletonList(new Image(file.getPath())));
            }
        });
    }

    @Override
    public void onDestory() {
        unregisterAlbumReceiver();
        for (ActivityResultLauncher<?> launcher : mLaunchers) {
            launcher.unregister();
        }
        mLaunchers.clear();
    }

    private <I, O> void launch(ActivityResultContract<I, O> contract, I input, final ActivityResultCallback<O> callback) {
        // The one-element array lets the result lambda reach its own launcher, which is only
        // assigned after register returns.
        final ActivityResultLauncher<I>[] holder = new ActivityResultLauncher[1];
        // register with a key and no LifecycleOwner must be unregistered by hand; keys such as
        // pissarro_0 and pissarro_1 keep concurrent requests apart.
        holder[0] = mActivity.getActivityResultRegistry().register("pissarro_" + (mRequestCount++), contract, result -> {
            // Unregistering on the first result makes each launcher one-shot and frees its key.
            holder[0].unregister();
            mLaunchers.remove(holder[0]);
            callback.onActivityResult(result);
        });
        mLaunchers.add(holder[0]);
        holder[0].launch(input);
    }

    /** Copies the chosen pictures (at most the config's maximum) into files; none is a cancel. */
    private void complete(List<Uri> uris, Config config, Callback callback) {
        if (uris == null || uris.isEmpty()) {
            callback.onCancel();
            return;
        }
        List<Image> images = new ArrayList<>();
        for (Uri uri : uris) {
            // The cap applies only to multiple pick: with multiple set and a maximum of 9, twelve
            // Uris give at most nine files; without it every Uri is copied.
            if (config.isMultiple() && images.size() >= config.getMaxSelectCount()) {
                break;
            }
            try {
                File file = newFile();
                copy(mActivity.getContentResolver().openInputStream(uri), file);
                images.add(new Image(file.getPath()));
            } catch (IOException | SecurityException e) {
                // an unreadable picture is left out
            }
        }
        // If every copy failed the call ends as a cancel, not as an empty completion.
        if (images.isEmpty()) {
            callback.onCancel();
        } else {
            callback.onComplete(images);
        }
    }

    private File newFile() {
        File dir = new File(mActivity.getFilesDir(), "images");
        dir.mkdirs();
        // Millisecond time plus the counter: two files made in the same millisecond still differ,
        // e.g. the same time with the suffixes _3 and _4.
        return new File(dir, "pissarro_" + System.currentTimeMillis() + "_" + (mRequestCount++) + ".jpg");
    }

    private Uri uriFor(File file) {
        // The authority is the package name plus .fileprovider; getUriForFile throws
        // IllegalArgumentException when no configured path of that provider covers the file.
        return FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
    }

    private static void copy(InputStream in, File file) throws IOException {
        // openInputStream may return null; turning that into an IOException lets complete() skip
        // the picture like any other unreadable one.
        if (in == null) {
            throw new IOException("no content");
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
