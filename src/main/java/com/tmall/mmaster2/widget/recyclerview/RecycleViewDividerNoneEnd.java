/*
 * Keeps the parent's spacing and drawing but gives dividers only to items before the last one.
 */
package com.tmall.mmaster2.widget.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecycleViewDivider that leaves out the divider after the last item.
 */
public class RecycleViewDividerNoneEnd extends RecycleViewDivider {

    public RecycleViewDividerNoneEnd(Context context, int orientation, int dividerHeight, int dividerColor) {
        super(context, orientation, dividerHeight, dividerColor);
    }

    @Override
    protected boolean hasDivider(int position, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With 5 items, positions 0 to 3 get a divider and position 4 does not; with no adapter,
        // no item does.
        return position >= 0 && adapter != null && position < adapter.getItemCount() - 1;
    }
}
