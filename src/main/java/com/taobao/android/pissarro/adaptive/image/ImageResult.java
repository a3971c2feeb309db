/*
 * Wraps the drawable given to ImageLoaderListener.onSuccess; ImageLoader passes a BitmapDrawable.
 */
package com.taobao.android.pissarro.adaptive.image;

import android.graphics.drawable.Drawable;

public class ImageResult {

    private final Drawable drawable;

    public ImageResult(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
