/*
 * Loads picture rows from the media store on a background loader and turns each row into a
 * MediaImage holding its file path. The list goes to MediaImageAdapter for the grid. restart
 * reruns the query for another album. The item and checked listeners may be set before or after
 * the view exists. The accessors read the adapter, so they only work after onViewCreated.
 */
package com.taobao.android.pissarro.album.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.adapter.MediaImageAdapter;
import com.taobao.android.pissarro.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.entities.MediaImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures of one album ("ALBUM" in the loader arguments; all pictures without it),
 * newest first.
 */
public class ImageGridFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private MediaImageAdapter mAdapter;

    private AdapterView.OnItemClickListener mOnItemClickListener;

    private MediaImageAdapter.OnCheckedChangeListener mOnCheckedChangeListener;

    private GridView mGridView;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_grid_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new MediaImageAdapter(getContext());
        // Applies a checked listener that arrived before the adapter existed.
        mAdapter.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mGridView = (GridView) view.findViewById(R.id.grid);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(mOnItemClickListener);
        // With no arguments the first query covers every album.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    /**
     * Kept until the grid exists: callers set it before this fragment's view is created.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
        if (mGridView != null) {
            mGridView.setOnItemClickListener(listener);
        }
    }

    public void setOnCheckedChangeListener(MediaImageAdapter.OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
        if (mAdapter != null) {
            mAdapter.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * restartLoader discards the current query and calls onCreateLoader with this bundle, so a
     * bundle without "ALBUM" shows every picture.
     */
    public void restart(Bundle bundle) {
        LoaderManager.getInstance(this).restartLoader(0, bundle, this);
    }

    public MediaImage getItem(int position) {
        return mAdapter.getItem(position);
    }

    public List<MediaImage> getAll() {
        return mAdapter.getAll();
    }

    public List<MediaImage> getChecked() {
        return mAdapter.getChecked();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        MediaAlbums albums = args == null ? null : (MediaAlbums) args.getParcelable("ALBUM");
        // Zero-byte entries are left out whatever the album.
        String selection = MediaStore.MediaColumns.SIZE + ">0";
        String[] selectionArgs = null;
        // The "All" album adds no bucket filter and keeps the size condition alone. Any other
        // album adds a bucket_id parameter, giving selection "_size>0 AND bucket_id=?" with its
        // bucket id as the only argument.
        if (albums != null && !albums.isAll()) {
            selection += " AND bucket_id=?";
            selectionArgs = new String[]{albums.getBucketId()};
        }
        return new CursorLoader(getContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA},
                selection, selectionArgs, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        List<MediaImage> images = new ArrayList<>();
        // moveToFirst returns false on an empty cursor, so a null or empty result leaves the list
        // empty and clears the grid.
        if (data != null && data.moveToFirst()) {
            int column = data.getColumnIndex(MediaStore.MediaColumns.DATA);
            do {
                MediaImage image = new MediaImage();
                image.setPath(data.getString(column));
                images.add(image);
            } while (data.moveToNext());
        }
        // onLoaderReset needs no work because the adapter keeps this list of paths, not the
        // cursor.
        mAdapter.replace(images);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
