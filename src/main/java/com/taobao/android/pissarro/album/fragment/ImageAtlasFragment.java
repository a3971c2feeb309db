package com.taobao.android.pissarro.album.fragment;

/**
 * Album screen with the bottom bar (its "ensure" button) for committing the pick; the single and
 * multiple pick screens decide what the grid's taps and the button do.
 */
public abstract class ImageAtlasFragment extends BasicGalleryFragment {
}
