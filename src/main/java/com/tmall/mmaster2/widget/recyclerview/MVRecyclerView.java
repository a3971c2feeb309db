package com.tmall.mmaster2.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView of the order lists; the lists use it as a plain RecyclerView.
 */
public class MVRecyclerView extends RecyclerView {

    public MVRecyclerView(Context context) {
        super(context);
    }

    public MVRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MVRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
