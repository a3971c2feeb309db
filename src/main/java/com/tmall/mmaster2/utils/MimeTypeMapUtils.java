/*
 * Extracts a lowercase file extension from a URL by plain string handling and maps it to a MIME
 * type through the platform MimeTypeMap.
 */
package com.tmall.mmaster2.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class MimeTypeMapUtils {

    public static String getFileExtensionFromUrl(String url) {
        String extension = url.toLowerCase();
        if (!TextUtils.isEmpty(extension)) {
            int fragment = extension.lastIndexOf('#');
            if (fragment > 0) {
                extension = extension.substring(0, fragment);
            }
            int query = extension.lastIndexOf('?');
            if (query > 0) {
                extension = extension.substring(0, query);
            }
            int filenamePos = extension.lastIndexOf('/');
            if (filenamePos >= 0) {
                extension = extension.substring(filenamePos + 1);
            }
            if (!extension.isEmpty()) {
                int dotPos = extension.lastIndexOf('.');
                if (dotPos >= 0) {
                    extension = extension.substring(dotPos + 1);
                    return extension;
                }
            }
        }
        return "";
    }

    public static String getMimeTypeFromUrl(String url) {
        String extension = getFileExtensionFromUrl(url);
        return getMimeTypeFromExtension(extension);
    }

    /**
     * Returns null for an unknown extension, so callers of both lookup methods must handle null.
     */
    public static String getMimeTypeFromExtension(String extension) {
        MimeTypeMap singleInstance = MimeTypeMap.getSingleton();
        return singleInstance.getMimeTypeFromExtension(extension);
    }
}
