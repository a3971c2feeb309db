package com.taobao.android.pissarro.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture being clipped, fitted in the view. It tells the overlay where the picture lies and
 * which aspect ratio the crop frame keeps (0: free).
 */
public class CropImageView extends AppCompatImageView {

    private OverlayView mOverlayView;
    private float mTargetAspectRatio;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    void setOverlayView(OverlayView overlayView) {
        mOverlayView = overlayView;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        setImageToWrapCropBounds(false);
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        setImageToWrapCropBounds(false);
    }

    /**
     * Sets the crop frame to the largest frame of the target ratio within the picture (the whole
     * picture when the ratio is free). There is no animation, so animate is not used.
     */
    public void setImageToWrapCropBounds(boolean animate) {
        if (mOverlayView != null) {
            mOverlayView.setImageBounds(getImageRect(), mTargetAspectRatio);
        }
    }

    /** Where the picture is drawn, in view coordinates; empty before layout or without a picture. */
    RectF getImageRect() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
        }
        return rect;
    }

    /** Maps a frame in view coordinates to the picture's own pixels. */
    RectF toBitmapRect(RectF viewRect) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF rect = new RectF(viewRect);
        rect.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(rect);
        return rect;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            setImageToWrapCropBounds(false);
        }
    }
}
