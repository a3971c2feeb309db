package com.taobao.android.pissarro.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Clip view: the picture with the crop frame over it; getCroppedBitmap cuts the framed part out of
 * the picture's own pixels.
 */
public class PissarroCropView extends FrameLayout {

    private final CropImageView mCropImageView;
    private final OverlayView mOverlayView;

    public PissarroCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCropImageView = new CropImageView(context);
        mOverlayView = new OverlayView(context);
        mCropImageView.setOverlayView(mOverlayView);
        addView(mCropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CropImageView getCropImageView() {
        return mCropImageView;
    }

    public OverlayView getOverlayView() {
        return mOverlayView;
    }

    /**
     * The framed part at the picture's resolution, or null without a picture or frame.
     */
    public Bitmap getCroppedBitmap() {
        Drawable drawable = mCropImageView.getDrawable();
        RectF cropRect = mOverlayView.getCropViewRect();
        if (!(drawable instanceof BitmapDrawable) || cropRect.isEmpty()) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The drawable may be scaled for the screen density; its size maps onto the bitmap's.
        RectF bitmapRect = mCropImageView.toBitmapRect(cropRect);
        float scale = bitmap.getWidth() / (float) drawable.getIntrinsicWidth();
        Rect rect = new Rect();
        new RectF(bitmapRect.left * scale, bitmapRect.top * scale, bitmapRect.right * scale, bitmapRect.bottom * scale).round(rect);
        if (!rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }
}
