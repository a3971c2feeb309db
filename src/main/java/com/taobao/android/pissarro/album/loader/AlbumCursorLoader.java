/*
 * Builds the album list cursor for the picker from the external MediaStore files table, limited to
 * non-empty images and sorted newest first. Below Android 10 the query itself groups rows by
 * bucket and counts them, and loadInBackground only adds an All row in front with the summed count
 * and the newest image as cover. From Android 10 the query returns one row per image, so
 * loadInBackground counts images per bucket and keeps each bucket's newest row with its count and
 * content URI. It then adds the All row in front. Both paths return a MergeCursor with the All row
 * first.
 */
package com.taobao.android.pissarro.album.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.taobao.android.pissarro.album.entities.MediaAlbums;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Loads the image albums (buckets), with an "All" album placed in front.
 */
public class AlbumCursorLoader extends CursorLoader {
    private static final String COLUMN_BUCKET_ID = "bucket_id";
    private static final String COLUMN_BUCKET_DISPLAY_NAME = "bucket_display_name";
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_URI = "uri";

    /**
     * Column layout of the All row below Android 10; it mirrors PROJECTION, with the COUNT(*)
     * alias as the count column.
     */
    private static final String[] COLUMNS = {MediaStore.Files.FileColumns._ID,
            COLUMN_BUCKET_ID, COLUMN_BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA, COLUMN_COUNT};

    /**
     * Column layout from Android 10 for the All row and the rebuilt bucket rows, adding the MIME
     * type, the content URI string and the per-bucket count.
     */
    private static final String[] COLUMNS_29 = {MediaStore.Files.FileColumns._ID,
            COLUMN_BUCKET_ID, COLUMN_BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, COLUMN_URI, COLUMN_COUNT};

    private static final String SELECTIONS = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0) GROUP BY (" + "bucket_id";

    /**
     * The query builder wraps the selection in parentheses, so this string closes that
     * parenthesis, appends GROUP BY and opens one that the builder's closing parenthesis ends. The
     * result is one row per bucket, which feeds the COUNT(*) column.
     */
    private static final String SELECTION = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0) GROUP BY (" + "bucket_id";

    /**
     * There is no grouping here, so each matching image is its own row, and bucket counts are
     * computed in loadInBackground.
     */
    private static final String SELECTION_29 = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * Only images match; the single argument fills the media_type placeholder.
     */
    private static final String[] SELECTION_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
    };

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            "COUNT(*) AS " + COLUMN_COUNT};

    private static final String[] PROJECTION_29 = {
            MediaStore.Files.FileColumns._ID,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE};

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    /**
     * Sorting by date taken, newest first, makes the first row of each bucket its newest image,
     * which both paths use as the cover.
     */
    public AlbumCursorLoader(Context context) {
        super(context, QUERY_URI, beforeAndroidTen() ? PROJECTION : PROJECTION_29,
                beforeAndroidTen() ? SELECTION :SELECTION_29,
                SELECTION_ARGS, MediaStore.Files.FileColumns.DATE_TAKEN + " DESC");
    }

    @Override
    public Cursor loadInBackground() {
        Cursor result = super.loadInBackground();
        MatrixCursor allPhotosFolder = new MatrixCursor(beforeAndroidTen() ? COLUMNS : COLUMNS_29);
        if (beforeAndroidTen()) {
            String name = MediaAlbums.All_BUCKET_ID;
            int total = 0;
            String cover = null;
            if (result != null) {
                while (result.moveToNext()) {
                    // Each grouped row carries its bucket's count, so summing gives the total;
                    // buckets of 5 and 3 images make the All row show 8.
                    total += result.getInt(result.getColumnIndex(COLUMN_COUNT));
                }
                // The scan above left the cursor past the end, so it is moved back to the newest
                // row. That row's path becomes the cover and its id becomes the All row's _id.
                if (result.moveToFirst()) {
                    cover = result.getString(result.getColumnIndex(MediaStore.MediaColumns.DATA));
                    name = result.getString(result.getColumnIndex(MediaStore.Files.FileColumns._ID));
                }
            }
            // Values follow COLUMNS order: _id, bucket id, display name, cover path, count. With
            // no rows, _id stays All_BUCKET_ID and the cover stays null.
            allPhotosFolder.addRow(new String[]{name, MediaAlbums.All_BUCKET_ID, "All",
                    cover, String.valueOf(total)});
            return new MergeCursor(new Cursor[]{allPhotosFolder, result});
        } else {
            String name = MediaAlbums.All_BUCKET_ID;
            // Maps bucket_id to photo count
            Map<Long, Long> countMap = new HashMap<>();
            if (result != null) {
                // The first pass counts rows per bucket; images in buckets A, A, B give A=2 and
                // B=1.
                while (result.moveToNext()) {
                    long bucketId = result.getLong(result.getColumnIndex(COLUMN_BUCKET_ID));
                    Long oldValue = countMap.get(bucketId);
                    oldValue = oldValue == null ? 1 : oldValue + 1;
                    countMap.put(bucketId, oldValue);
                }
            }

            // Recreate cursor
            MatrixCursor newResult = new MatrixCursor(COLUMNS_29);
            int total = 0;
            Uri cover = null;

            // The counting pass left the cursor after the last row, so moveToFirst restarts it. An
            // empty or null result leaves only the All row, with a total of 0.
            if (result != null && result.moveToFirst()) {
                cover = getUri(result);
                name = result.getString(result.getColumnIndex(MediaStore.Files.FileColumns._ID));
                Set<Long> inserted = new HashSet<Long>();
                do {
                    long bucketId = result.getLong(result.getColumnIndex(COLUMN_BUCKET_ID));
                    // Filter duplicated bucket/folder
                    if (!inserted.contains(bucketId)) {
                        long id = result.getLong(result.getColumnIndex(MediaStore.Files.FileColumns._ID));
                        String title = result.getString(result.getColumnIndex(COLUMN_BUCKET_DISPLAY_NAME));
                        String mimeType = result.getString(result.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));

                        Uri uri = getUri(result);
                        // The unboxing has a value to read, because the first pass put every
                        // bucket id of this cursor into the map.
                        long count = countMap.get(bucketId);
                        newResult.addRow(new String[]{
                                Long.toString(id),
                                Long.toString(bucketId),
                                title,
                                mimeType,
                                uri.toString(),
                                String.valueOf(count)
                        });
                        inserted.add(bucketId);
                        total += count;
                    }
                } while (result.moveToNext());
            }
            // "All" 相册的 bucket_id 固定为 -1
            allPhotosFolder.addRow(new String[]{name, String.valueOf(-1), "All",
                    null, cover == null ? null : cover.toString(), String.valueOf(total)});
            // The queried cursor carries the loader's change observer, so it is closed with the
            // copy the loader holds.
            return new MergeCursor(new Cursor[]{allPhotosFolder, newResult}) {
                // MergeCursor closes only its member cursors, which no longer include the queried
                // one, so that cursor is closed here as well.
                @Override
                public void close() {
                    super.close();
                    if (result != null) {
                        result.close();
                    }
                }
            };
        }
    }

    /**
     * Android 10 is API level 29 (Q); this one check drives the projection, the selection and the
     * column layout.
     */
    private static boolean beforeAndroidTen() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /**
     * Builds a content URI from the row's id, choosing the images or video collection by MIME
     * prefix and falling back to the files URI. For example, image/jpeg with id 42 gives the
     * images URI with 42 appended.
     */
    private static Uri getUri(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        Uri contentUri = MediaStore.Files.getContentUri("external");
        if (isImage(mimeType)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (isVideo(mimeType)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        return ContentUris.withAppendedId(contentUri, id);
    }

    /**
     * A null MIME type counts as neither image nor video, which leaves getUri on the files URI.
     */
    public static boolean isImage(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        return mimeType.startsWith("image");
    }

    public static boolean isVideo(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        return mimeType.startsWith("video");
    }
}
