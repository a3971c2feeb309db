/*
 * Shared helpers for the picker's screens: resolving resources by name, the screen size, the local
 * broadcasts that end an album flow, and writing result pictures. The broadcast actions and the
 * EXTRA_IMAGES key are the contract ServiceImpl's album receiver listens for, and
 * sendCompleteBroadcast and sendCancelBroadcast are the sending side. saveBitmap writes into
 * files/images, and copyFileToDownloads can then publish a copy.
 */
package com.taobao.android.pissarro.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.pissarro.external.Image;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    private static final String TAG = "Pissarro";

    /** The flow's result, sent to the ServiceImpl that opened the album. */
    public static final String ACTION_COMPLETE = "com.taobao.android.pissarro.ACTION_COMPLETE";
    /**
     * Sent with no extras; the receiver treats it, like an empty completion, as a cancel.
     */
    public static final String ACTION_CANCEL = "com.taobao.android.pissarro.ACTION_CANCEL";
    /** ArrayList of Image. */
    public static final String EXTRA_IMAGES = "IMAGES";

    /**
     * Id of an anim resource named at run time, 0 when there is none.
     */
    public static int getReflectionAnim(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    public static Point getScreenDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // The default display's size in pixels, used by BitmapSizeUtil when the config gives no
        // bitmap size.
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

    public static void sendCompleteBroadcast(Context context, String path) {
        List<Image> images = new ArrayList<>();
        images.add(new Image(path));
        sendCompleteBroadcast(context, images);
    }

    public static void sendCompleteBroadcast(Context context, List<Image> images) {
        Intent intent = new Intent(ACTION_COMPLETE);
        // Copying into an ArrayList selects the Serializable overload of putExtra, matching the
        // getSerializableExtra read on the receiving side.
        intent.putExtra(EXTRA_IMAGES, new ArrayList<>(images));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendCancelBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CANCEL));
    }

    /**
     * A new file for a result picture, in files/images (served by the app's FileProvider).
     */
    private static File newImageFile(Context context) {
        File dir = new File(context.getFilesDir(), "images");
        dir.mkdirs();
        return new File(dir, "pissarro_" + System.nanoTime() + ".jpg");
    }

    /**
     * Writes the bitmap as JPEG into a new file; null when it cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file = newImageFile(context);
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 whatever the source was; the path is only returned if closing the
            // stream also succeeds, since a failure on close still lands in the catch and yields
            // null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            Log.e(TAG, "save bitmap failed", e);
            return null;
        }
    }

    /**
     * Puts a copy of the saved picture in the public Downloads folder, so the user finds it.
     */
    public static void copyFileToDownloads(Context context, String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        try (InputStream in = new FileInputStream(file)) {
            OutputStream out;
            // From Android 10 (Q) the copy goes through MediaStore into Downloads; older versions
            // write straight into the public Downloads folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                // insert can return null, in which case nothing is written and the method returns.
                out = uri == null ? null : context.getContentResolver().openOutputStream(uri);
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                dir.mkdirs();
                out = new FileOutputStream(new File(dir, file.getName()));
            }
            if (out == null) {
                return;
            }
            // The output is closed here; the input is closed by the outer try.
            try (OutputStream output = out) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    output.write(buffer, 0, n);
                }
            }
        } catch (IOException | RuntimeException e) {
            // IOException and runtime errors from the resolver are only logged; the caller is not
            // told whether the copy was made.
            Log.e(TAG, "copy to downloads failed", e);
        }
    }
}
