/*
 * Stand-in for the video SDK's MediaClipCreateInfo: one clip of a join (source, time range in ms, crop
 * request, output file and, once made, the output size).
 */
package com.taobao.tixel.api.media.task;

import android.net.Uri;

import java.io.File;

public class MediaClipCreateInfo {
    public final Uri uri;
    public long startTimeMs;
    public long endTimeMs;
    public int index;
    public int videoWidth;
    public int videoHeight;
    public int rotation;
    public int x;
    public int y;
    public int destWidth;
    public int destHeight;
    public File outputPath;
    public int outWidth;
    public int outHeight;

    public MediaClipCreateInfo(Uri uri, long startTimeMs, long endTimeMs) {
        this.uri = uri;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }
}
