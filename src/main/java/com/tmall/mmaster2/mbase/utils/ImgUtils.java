package com.tmall.mmaster2.mbase.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.tmall.mmaster2.mbase.log.Log;

import java.io.File;

/**
 * Image file helpers of the uploader.
 */
public class ImgUtils {
    private static final String TAG = "ImgUtils";

    /**
     * Deletes the picture behind a file:// or content:// uri (the app's FileProvider deletes the
     * file itself).
     */
    public static boolean deleteUri(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                return uri.getPath() != null && new File(uri.getPath()).delete();
            }
            return context.getContentResolver().delete(uri, null, null) > 0;
        } catch (Exception e) {
            Log.e(TAG, "deleteUri " + uri + " error:" + e.getMessage());
            return false;
        }
    }
}
