package com.taobao.android.pissarro.album.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the album: its file path. Parcelable for the preview and edit screens, and
 * written as JSON ({"path": ...}) where the preview takes a JSON list.
 */
public class MediaImage implements Parcelable {

    private String path;

    public MediaImage() {
    }

    protected MediaImage(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaImage> CREATOR = new Creator<MediaImage>() {
        @Override
        public MediaImage createFromParcel(Parcel in) {
            return new MediaImage(in);
        }

        @Override
        public MediaImage[] newArray(int size) {
            return new MediaImage[size];
        }
    };
}
