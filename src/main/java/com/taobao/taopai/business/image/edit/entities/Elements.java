/*
 * One media element handed to the video SDK as JSON: its file and its media-store id.
 */
package com.taobao.taopai.business.image.edit.entities;

public class Elements {
    private String fileUrl;
    private String mediaId;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
