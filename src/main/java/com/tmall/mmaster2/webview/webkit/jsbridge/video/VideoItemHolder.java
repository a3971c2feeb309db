/*
 * Holds the thumbnail and duration views of a video grid cell. They are looked up once through
 * view binding, so an adapter can fill them on every bind without searching the view tree.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.video;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tmall.mmaster2.databinding.VideoImgsitemBinding;
import com.tmall.mmaster2.webview.webkit.jsbridge.chooseImg.SquareImageView;

/**
 * Grid cell of the video picker (video_imgsitem): thumbnail and duration.
 */
public class VideoItemHolder extends RecyclerView.ViewHolder {
    public SquareImageView imageView;
    public TextView tvDuration;

    public VideoItemHolder(View itemView) {
        super(itemView);
        // itemView has to come from the video_imgsitem layout for bind to find both views.
        VideoImgsitemBinding binding = VideoImgsitemBinding.bind(itemView);
        imageView = binding.imgItemView;
        tvDuration = binding.tvDuration;
    }
}
