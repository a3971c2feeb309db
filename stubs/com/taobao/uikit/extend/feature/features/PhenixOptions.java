/* Stand-in for TUrlImageView's per-load options: here only the thumbnail mode (kind, and whether the source is a video). */
package com.taobao.uikit.extend.feature.features;

public class PhenixOptions {
    public int thumbnailType;
    public boolean isVideo;

    public PhenixOptions asThumbnail(int thumbnailType, boolean isVideo) {
        this.thumbnailType = thumbnailType;
        this.isVideo = isVideo;
        return this;
    }
}
