/*
 * Inflates the title bar layout into itself and routes clicks on the back image and the album
 * button to listeners that its owner supplies.
 */
package com.tmall.mmaster2.scan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tmall.mmaster2.databinding.ScanTitleBarBinding;

/**
 * Title bar of the scan screen (scan_title_bar): back arrow, title and the album button.
 */
public class ScanTitleBar extends FrameLayout {
    private final ScanTitleBarBinding binding;

    public ScanTitleBar(Context context) {
        this(context, null);
    }

    public ScanTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated views to this FrameLayout directly.
        binding = ScanTitleBarBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        binding.imageAppbarBack.setOnClickListener(listener);
    }

    public void setOnAlbumClickListener(View.OnClickListener listener) {
        binding.btnAlbum.setOnClickListener(listener);
    }
}
