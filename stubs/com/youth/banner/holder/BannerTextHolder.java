/*
 * Stand-in for the banner library's BannerTextHolder (missing from the served 2.2.2): a page holding one TextView.
 */
package com.youth.banner.holder;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BannerTextHolder extends RecyclerView.ViewHolder {
    public TextView textView;

    public BannerTextHolder(@NonNull TextView view) {
        super(view);
        this.textView = view;
    }
}
