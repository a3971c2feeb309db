/*
 * Holds the two views of a photo grid cell. They are looked up once through view binding when the
 * holder is created, so an adapter can reuse them on every bind.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.chooseImg;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.tmall.mmaster2.databinding.CameraImgsitemBinding;

/**
 * Grid cell of the photo picker (camera_imgsitem): thumbnail and selection box.
 */
public class PhotoItemHolder extends RecyclerView.ViewHolder {
    public SquareImageView imageView;
    public CheckBox checkBox;

    public PhotoItemHolder(View itemView) {
        super(itemView);
        // itemView has to be inflated from the matching layout for bind to find both views.
        CameraImgsitemBinding binding = CameraImgsitemBinding.bind(itemView);
        imageView = binding.imgItemView;
        checkBox = binding.imgCheckBox;
    }
}
