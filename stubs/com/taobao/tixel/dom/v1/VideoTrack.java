/*
 * Stand-in for the video SDK's VideoTrack: a video file in a project, with its out point (seconds) and the
 * original file it was cut from.
 */
package com.taobao.tixel.dom.v1;

public class VideoTrack extends Track {
    private String path;
    private String originalPath;
    private float outPoint;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public float getOutPoint() {
        return outPoint;
    }

    public void setOutPoint(float outPoint) {
        this.outPoint = outPoint;
    }
}
