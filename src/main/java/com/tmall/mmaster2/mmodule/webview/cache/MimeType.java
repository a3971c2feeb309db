package com.tmall.mmaster2.mmodule.webview.cache;

import com.tmall.mmaster2.webview.cache.MimeTypeParser;

/**
 * Mime type of a url from its file extension, for answers served from local caches.
 */
public class MimeType {

    public static String getMimeType(String url) {
        String mime = MimeTypeParser.getMimeType(MimeTypeParser.filterCndExt(MimeTypeParser.getExtFromUrl(url)));
        return mime != null ? mime : "text/html";
    }
}
