/*
 * Shows the device's albums in a list whose rows come from a cursor loaded in the background. Each
 * loaded cursor is swapped into AlbumAdapter, and the click listener set beforehand handles taps.
 * The adapter and list are built in onViewCreated, so getAdapter returns null before then.
 */
package com.taobao.android.pissarro.album.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.adapter.AlbumAdapter;
import com.taobao.android.pissarro.album.loader.AlbumCursorLoader;

/**
 * List of the albums, "All" first, loaded with AlbumCursorLoader.
 */
public class ImageAlbumFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private AlbumAdapter mAdapter;

    private AdapterView.OnItemClickListener mOnItemClickListener;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_album_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new AlbumAdapter(getContext());
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(mOnItemClickListener);
        // Loader 0 is scoped to this fragment, so initLoader reuses an existing loader and
        // delivers its last cursor again rather than querying anew.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    /**
     * Set before the view is created; the list takes it then.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public AlbumAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new AlbumCursorLoader(getContext());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the cursor the loader is about to close, so the list no longer reads from it.
        mAdapter.swapCursor(null);
    }
}
