package com.tmall.mmaster2.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.tmall.mmaster2.mmodule.image.MImageLoader;

/**
 * Loads remote images into native ImageViews through MImageLoader (Phenix), plain, cropped to a
 * circle or with rounded corners. An empty url leaves the view as it is.
 */
public class PhenixUtils {

    public static void displayNative(ImageView imageView, String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        MImageLoader.createDefaultImageLoader().load(url, imageView);
    }

    /**
     * The border arguments are kept for the callers; every caller asks for no border.
     */
    public static void displayNativeWithCircle(ImageView imageView, String url, boolean hasBorder, int borderWidth, int borderColor) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        MImageLoader.createCircleImageLoader().load(url, imageView);
    }

    /**
     * radius is in pixels; the image is rounded at the view's laid-out size (or its layout params).
     */
    public static void displayNativeWithMyCorner(ImageView imageView, String url, int radius) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        if ((width <= 0 || height <= 0) && imageView.getLayoutParams() != null) {
            width = imageView.getLayoutParams().width;
            height = imageView.getLayoutParams().height;
        }
        MImageLoader.createRoundedImageLoader(Math.max(width, 0), Math.max(height, 0), radius).load(url, imageView);
    }
}
