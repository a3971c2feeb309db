/*
 * Holds a chosen image's file path and Uri as plain public fields.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.chooseImg;

import android.net.Uri;

public class ImageInfo {
    public String filePath;
    public Uri uri;
}
