/*
 * Holds one album row read from a media cursor and can travel in a Parcel. It keeps the bucket id
 * and name, a cover path or URI and a picture count. valueOf builds it from the cursor's current
 * row. Bucket id -1 marks the "All" album, whose name comes from a string resource instead of the
 * cursor.
 */
package com.taobao.android.pissarro.album.entities;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.loader.AlbumCursorLoader;

/**
 * One album (media-store bucket) row of AlbumCursorLoader: its bucket, name, cover and count.
 */
public class MediaAlbums implements Parcelable {

    /** Bucket id of the "All" album that AlbumCursorLoader puts in front. */
    public static final String All_BUCKET_ID = String.valueOf(-1);

    private String id;
    private String bucketId;
    private String bucketDisplayName;
    private String cover;
    private long count;

    public MediaAlbums() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one order without
     * the other mixes the fields up.
     */
    protected MediaAlbums(Parcel in) {
        id = in.readString();
        bucketId = in.readString();
        bucketDisplayName = in.readString();
        cover = in.readString();
        count = in.readLong();
    }

    /**
     * Reads the cursor's current row. The cover is a file path before Android 10 and a content
     * URI from then on, whichever column the loader gave.
     */
    public static MediaAlbums valueOf(Cursor cursor) {
        MediaAlbums albums = new MediaAlbums();
        // The cursor must have these columns, since getColumnIndex gives -1 for a missing one.
        albums.id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        albums.bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
        albums.bucketDisplayName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
        int uriIndex = cursor.getColumnIndex(AlbumCursorLoader.COLUMN_URI);
        // The loader's URI column is used when present, else the DATA file path column.
        albums.cover = cursor.getString(uriIndex >= 0 ? uriIndex : cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        albums.count = cursor.getLong(cursor.getColumnIndex(AlbumCursorLoader.COLUMN_COUNT));
        return albums;
    }

    public boolean isAll() {
        // Compared as strings, so only a bucket id of exactly "-1" counts as All.
        return All_BUCKET_ID.equals(bucketId);
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketDisplayName(Context context) {
        if (isAll()) {
            return context.getString(R.string.pissarro_all_photos);
        }
        // A null or empty bucket name is shown as an empty string rather than null.
        return TextUtils.isEmpty(bucketDisplayName) ? "" : bucketDisplayName;
    }

    public String getCover() {
        return cover;
    }

    public long getCount() {
        return count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order of the Parcel constructor.
        dest.writeString(id);
        dest.writeString(bucketId);
        dest.writeString(bucketDisplayName);
        dest.writeString(cover);
        dest.writeLong(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaAlbums> CREATOR = new Creator<MediaAlbums>() {
        @Override
        public MediaAlbums createFromParcel(Parcel in) {
            return new MediaAlbums(in);
        }

        @Override
        public MediaAlbums[] newArray(int size) {
            return new MediaAlbums[size];
        }
    };
}
