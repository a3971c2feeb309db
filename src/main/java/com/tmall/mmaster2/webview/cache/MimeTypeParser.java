package com.tmall.mmaster2.webview.cache;

import android.text.TextUtils;
import android.util.Pair;

import com.tmall.mmaster2.utils.MimeTypeMapUtils;

/**
 * File extension and mime type of a requested url, for answers served from the offline cache.
 */
public class MimeTypeParser {
    private static final MimeTypeParser INSTANCE = new MimeTypeParser();

    public static MimeTypeParser get() {
        return INSTANCE;
    }

    /**
     * The url's path and its mime type, or null for a url without a path.
     */
    public Pair<String, String> getPathAndMimeType(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = android.net.Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new Pair<>(path, getMimeType(filterCndExt(getExtFromUrl(url))));
    }

    public static String getExtFromUrl(String url) {
        return url == null ? "" : MimeTypeMapUtils.getFileExtensionFromUrl(url);
    }

    /**
     * Image CDN urls add a processing suffix to the name ("a.jpg_200x200q90.jpg_.webp"): the
     * letters at its start are the type really served.
     */
    public static String filterCndExt(String ext) {
        if (TextUtils.isEmpty(ext)) {
            return ext;
        }
        int i = 0;
        while (i < ext.length() && Character.isLetterOrDigit(ext.charAt(i))) {
            i++;
        }
        return ext.substring(0, i).toLowerCase();
    }

    public static String getMimeType(String ext) {
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        if ("js".equals(ext)) {
            return "application/javascript";
        }
        String mime = MimeTypeMapUtils.getMimeTypeFromExtension(ext);
        return mime != null ? mime : "application/octet-stream";
    }
}
