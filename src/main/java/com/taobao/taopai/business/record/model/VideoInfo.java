/*
 * A local video the SDK works on: its file, media-store id, duration (ms), coded size and rotation,
 * and the range and crop chosen for it (in and out points in ms, out = Long.MAX_VALUE for the end;
 * cropRect {x, y, width, height}, or null for no crop).
 */
package com.taobao.taopai.business.record.model;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;

public class VideoInfo implements Serializable {
    public long videoId;
    public int[] cropRect;
    public long inPoint;
    public long outPoint = Long.MAX_VALUE;
    private String path;
    private String uri;
    private long duration;
    private int width;
    private int height;
    private int rotation;

    public VideoInfo(String path, Uri uri, long duration, int width, int height, int rotation) {
        this.path = path;
        this.uri = uri != null ? uri.toString() : Uri.fromFile(new File(path)).toString();
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return Uri.parse(uri);
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRotation() {
        return rotation;
    }

    /** Width as shown, after the rotation. */
    public int getDisplayWidth() {
        return rotation % 180 != 0 ? height : width;
    }

    public int getDisplayHeight() {
        return rotation % 180 != 0 ? width : height;
    }
}
