package com.tmall.mmaster2.utils;

import android.content.Intent;
import android.text.TextUtils;

/**
 * Intents of the web page's file chooser.
 */
public class IntentUtils {

    /**
     * Picks openable content of the accepted type ("image/*", ".pdf,.doc", ...; any when empty).
     */
    public static Intent createIntent(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String type = "*/*";
        if (!TextUtils.isEmpty(acceptType)) {
            String first = acceptType.split(",")[0].trim();
            if (first.contains("/")) {
                type = first;
            } else if (first.startsWith(".")) {
                String mime = MimeTypeMapUtils.getMimeTypeFromExtension(first.substring(1).toLowerCase());
                if (mime != null) {
                    type = mime;
                }
            }
        }
        intent.setType(type);
        return intent;
    }
}
