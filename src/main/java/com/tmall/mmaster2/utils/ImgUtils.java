package com.tmall.mmaster2.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Photo and video file helpers of the pickers and uploads: JPEG compression to a size limit,
 * FileProvider uris, the gallery, the video cache dir.
 */
public class ImgUtils {
    private static final String TAG = "ImgUtils";
    /** Size limit in KB when the caller gives none. */
    private static final int DEFAULT_MAX_KB = 1024;
    /** Longest side of an uploaded photo, in pixels. */
    private static final int MAX_SIDE = 1920;

    public static ByteArrayOutputStream compressStream(InputStream in, int maxSizeKB) {
        return compressStream(null, in, maxSizeKB);
    }

    /**
     * Re-encodes the image as JPEG, at most 1920 px on its longest side and, lowering the
     * quality step by step, at most maxSizeKB (1024 when 0). The photo is turned upright by its
     * EXIF orientation. What cannot be decoded is passed on unchanged.
     */
    public static ByteArrayOutputStream compressStream(Uri uri, InputStream in, int maxSizeKB) {
        byte[] data;
        try {
            data = IOUtils.read(in);
        } catch (IOException e) {
            Log.e(TAG, "compressStream read fail: " + uri, e);
            return new ByteArrayOutputStream();
        }
        int maxBytes = (maxSizeKB > 0 ? maxSizeKB : DEFAULT_MAX_KB) * 1024;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap == null) {
            out.write(data, 0, data.length);
            return out;
        }
        bitmap = scaleAndRotate(bitmap, readOrientation(data));
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        return out;
    }

    private static int readOrientation(byte[] data) {
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(data));
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static Bitmap scaleAndRotate(Bitmap bitmap, int degrees) {
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale >= 1f && degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Creates the directory if needed and gives its path back.
     */
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * A content uri other apps (camera, uploader) can use for the app's own file.
     */
    public static Uri getPhotoUri(File file, String fileName) {
        if (file == null) {
            return null;
        }
        Context context = AppInfo.getApplication();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void saveBitmapAsPng(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "saveBitmapAsPng fail: " + file, e);
        }
    }

    /**
     * Lets the gallery know about a photo just taken.
     */
    public static void updateToPhotoNew(File file) {
        MediaScannerConnection.scanFile(AppInfo.getApplication(), new String[]{file.getAbsolutePath()},
                new String[]{"image/jpeg"}, null);
    }

    /**
     * Deletes the file behind the uri (the app's own photos).
     */
    public static void deleteUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                new File(uri.getPath()).delete();
            } else {
                context.getContentResolver().delete(uri, null, null);
            }
        } catch (Exception e) {
            Log.w(TAG, "deleteUri fail: " + uri, e);
        }
    }

    /**
     * Where trimmed videos are written; created if missing.
     */
    public static String getVideoCacheDir() {
        File dir = AppInfo.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(AppInfo.getApplication().getFilesDir(), "video");
        }
        return checkDirPath(new File(dir, "msf").getAbsolutePath());
    }

    public static String getVideoPath(Context context, Uri uri) {
        return BaseUtils.Uri2Path(context, uri);
    }

    /**
     * The media store id of the video, or -1.
     */
    public static int getMediaId(Context context, Uri uri) {
        if (uri == null) {
            return -1;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.w(TAG, "getMediaId query fail: " + uri, e);
        }
        try {
            return (int) ContentUris.parseId(uri);
        } catch (Exception e) {
            return -1;
        }
    }
}
