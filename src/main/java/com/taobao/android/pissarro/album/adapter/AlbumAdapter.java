/*
 * Fills each album row from the cursor's current row: a square cover loaded through Pissarro's
 * image loader, the album name and its picture count. newView builds the row in code and bindView
 * reads the children by position, so the two must keep the same child order: cover, name, count.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.android.pissarro.album.entities.MediaAlbums;

/**
 * Album rows of AlbumCursorLoader: cover, name and picture count.
 */
public class AlbumAdapter extends CursorAdapter {

    private final int mCoverSize;

    public AlbumAdapter(Context context) {
        // Starts with no cursor and flag 0, so it neither requeries nor watches the data; rows
        // appear once a cursor is given to it.
        super(context, null, 0);
        // 64dp in pixels, which is also the basis of the row paddings. At density 3.0 the cover is
        // 192px, with 48px side padding and 24px vertical padding.
        mCoverSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, context.getResources().getDisplayMetrics());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(mCoverSize / 4, mCoverSize / 8, mCoverSize / 4, mCoverSize / 8);
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(cover, new LinearLayout.LayoutParams(mCoverSize, mCoverSize));
        TextView name = new TextView(context);
        name.setPadding(mCoverSize / 4, 0, mCoverSize / 4, 0);
        row.addView(name);
        TextView count = new TextView(context);
        row.addView(count);
        return row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        LinearLayout row = (LinearLayout) view;
        MediaAlbums albums = MediaAlbums.valueOf(cursor);
        ((TextView) row.getChildAt(1)).setText(albums.getBucketDisplayName(context));
        ((TextView) row.getChildAt(2)).setText(String.valueOf(albums.getCount()));
        final ImageView cover = (ImageView) row.getChildAt(0);
        final String path = albums.getCover();
        // The row may be recycled before the load completes. The tag holds the path this row now
        // wants, and the callback shows the drawable only if it still matches.
        cover.setTag(path);
        // Cleared so a recycled row does not show the previous album's cover while the new one
        // loads.
        cover.setImageDrawable(null);
        ImageOptions options = new ImageOptions.Builder().override(mCoverSize, mCoverSize).build();
        Pissarro.getImageLoader().display(path, options, new ImageLoaderListener() {
            @Override
            public void onSuccess(ImageResult result) {
                if (path != null && path.equals(cover.getTag())) {
                    cover.setImageDrawable(result.getDrawable());
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
