package com.tmall.mmaster2.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Files of the legacy apk download service.
 */
public class TMBaseFileUtils {
    /** type of getExternalFile: the downloads dir. */
    public static final int TYPE_DOWNLOAD = 1;

    /**
     * The named file in the app's external dir of the type (1 = downloads, else the files root);
     * the internal files dir when no external storage is mounted.
     */
    public static File getExternalFile(Context context, int type, String name) {
        File dir = context.getExternalFilesDir(type == TYPE_DOWNLOAD ? Environment.DIRECTORY_DOWNLOADS : null);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type == TYPE_DOWNLOAD ? "download" : "");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /**
     * Lower-case hex MD5 of the file, or null when it cannot be read.
     */
    public static String getMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
