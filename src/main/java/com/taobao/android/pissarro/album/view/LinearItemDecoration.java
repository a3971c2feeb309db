package com.taobao.android.pissarro.album.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around the items of a horizontal list: half the horizontal spacing on each side,
 * the vertical spacing above and below.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;

    public LinearItemDecoration(int horizontalSpacing, int verticalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
        mVerticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHorizontalSpacing / 2, mVerticalSpacing, mHorizontalSpacing / 2, mVerticalSpacing);
    }
}
