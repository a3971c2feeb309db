package com.tmall.mmaster2.webview.webkit.jsbridge.video;

import android.net.Uri;

/**
 * One video of the gallery: media store id and uri, file path, thumbnail file (may be empty) and
 * duration in milliseconds.
 */
public class VideoInfo {
    public long videoId;
    public Uri uri;
    public String filePath;
    public String thumbPath;
    public long duration;
}
