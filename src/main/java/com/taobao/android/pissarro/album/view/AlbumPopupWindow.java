/*
 * Shows the albums in a white list inside a focusable popup. A cursor loader fills the list and
 * starts when the popup is built, so the list can be ready before the popup first appears. The
 * caller's item listener goes straight to the list.
 */
package com.taobao.android.pissarro.album.view;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.taobao.android.pissarro.album.adapter.AlbumAdapter;
import com.taobao.android.pissarro.album.loader.AlbumCursorLoader;

/**
 * Drop-down list of the albums, loaded with AlbumCursorLoader in the activity's loader manager.
 */
public class AlbumPopupWindow extends PopupWindow implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The loader lives in the activity's loader manager, which other loaders may share, so it uses
     * its own id there.
     */
    private static final int LOADER_ID = 0x7a1b;

    private final FragmentActivity mActivity;
    private final ListView mListView;
    private final AlbumAdapter mAdapter;

    public AlbumPopupWindow(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
        mAdapter = new AlbumAdapter(activity);
        mListView = new ListView(activity);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setAdapter(mAdapter);
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setFocusable(true);
        // Focusable with outside touches enabled, the popup closes on a tap outside it.
        setOutsideTouchable(true);
        LoaderManager.getInstance(activity).initLoader(LOADER_ID, null, this);
    }

    public AlbumAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new AlbumCursorLoader(mActivity);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each new album cursor replaces the previous one in the adapter.
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor the loader is about to close.
        mAdapter.swapCursor(null);
    }
}
