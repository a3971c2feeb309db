/*
 * Files of the video SDK: its cache folder and the suffix of the files it writes.
 */
package com.taobao.taopai.utils;

import android.content.Context;

import java.io.File;

public class TPFileUtils {

    /**
     * "taopai" under the app's external cache, or under its internal cache when there is no
     * external storage.
     */
    public static File getModuleCacheDir(Context context) {
        File cache = context.getExternalCacheDir();
        return new File(cache != null ? cache : context.getCacheDir(), "taopai");
    }

    /**
     * The file suffix with its leading dot: "mp4" and ".mp4" both give ".mp4".
     */
    public static String getPathSuffix(String suffix) {
        return suffix.startsWith(".") ? suffix : "." + suffix;
    }
}
